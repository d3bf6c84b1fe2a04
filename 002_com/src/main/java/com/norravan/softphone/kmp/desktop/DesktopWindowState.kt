/*
 * Decides where the desktop main window opens, and writes its geometry back as the user moves or
 * resizes it. resolveMainWindowGeometry loads the stored window from DesktopPreferences and lists
 * the usable screens. It passes both to planMainWindowPlacement, which checks the stored position
 * against the screens and fits the size to one screen. PersistWindowGeometry later watches the
 * live WindowState and sends settled floating or maximized geometry back through the given
 * writers.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.Window
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlin.math.roundToInt

private const val MISSING_PREF_VALUE = "__missing__"

private val KEY_WIDTH = "main_window_width"

private val KEY_HEIGHT = "main_window_height"

private val KEY_X = "main_window_x"

private val KEY_Y = "main_window_y"

private val KEY_MAXIMIZED = "main_window_maximized"

private val KEY_RAIL_EXPANDED = "shell_rail_expanded"

private val KEY_CALL_LINKS = "call_links_consent"

private const val INITIAL_WIDTH = 1_280

private const val INITIAL_HEIGHT = 820

private const val MIN_WIDTH = 960

private const val MIN_HEIGHT = 640

/**
 * Used only when no full stored size exists: the initial size is capped at this share of the
 * chosen screen.
 */
private const val SCREEN_FILL_RATIO = 0.92

/**
 * Changes that follow each other within this many milliseconds result in a single write of the
 * last one.
 */
private const val SAVE_DEBOUNCE_MS = 400L

/**
 * A stored position is kept only if this much of its title bar lies on one screen, measured
 * against a strip VISIBLE_TITLE_HEIGHT tall. The strip's width is used instead when it is
 * narrower, and at least VISIBLE_TITLE_GRIP of its height must show.
 */
private const val VISIBLE_TITLE_WIDTH = 200

private const val VISIBLE_TITLE_HEIGHT = 40

private const val VISIBLE_TITLE_GRIP = 20

/**
 * Usable area (bounds minus screen insets) of every screen, primary screen first.
 * Returns an empty list when the screens cannot be queried.
 */
internal fun usableScreens(): List<Rectangle> = runCatching {
    val environment = GraphicsEnvironment.getLocalGraphicsEnvironment()
    val primary = environment.defaultScreenDevice
    val toolkit = Toolkit.getDefaultToolkit()
    (listOf(primary) + environment.screenDevices.filter { it != primary }).mapNotNull { device ->
        val configuration = device.defaultConfiguration ?: return@mapNotNull null
        // When the insets cannot be read, the screen's full bounds are used as they are.
        val bounds = configuration.bounds
        val insets = runCatching { toolkit.getScreenInsets(configuration) }.getOrNull()
        if (insets == null) bounds else Rectangle(
            bounds.x + insets.left, bounds.y + insets.top,
            (bounds.width - insets.left - insets.right).coerceAtLeast(1),
            (bounds.height - insets.top - insets.bottom).coerceAtLeast(1),
        )
    }
}.getOrDefault(emptyList())

/** Usable area of the monitor carrying [window] (excludes taskbar / menu bar). */
internal fun currentWorkArea(window: Window): Rectangle? = runCatching {
    // Gives null when the window has no graphics configuration or when any AWT call throws.
    window.graphicsConfiguration?.let { configuration ->
        val bounds = configuration.bounds
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration)
        Rectangle(
            bounds.x + insets.left, bounds.y + insets.top,
            (bounds.width - insets.left - insets.right).coerceAtLeast(1),
            (bounds.height - insets.top - insets.bottom).coerceAtLeast(1),
        )
    }
}.getOrNull()

/**
 * Live minimum for the resizable main window (UI scale + session zoom),
 * taking the current work area into account.
 */
internal fun mainWindowMinimumSize(uiScale: Float, zoom: Float, workArea: Rectangle?): Dimension = Dimension(
    zoomedWindowExtent(MIN_WIDTH, uiScale, zoom, workArea?.width),
    zoomedWindowExtent(MIN_HEIGHT, uiScale, zoom, workArea?.height),
)

/**
 * Pure on-screen placement plan for the main window: keeps the stored position only when
 * enough of its title bar is visible on one of [screens], and fits the size to that screen.
 */
internal fun planMainWindowPlacement(
    stored: StoredMainWindow,
    screens: List<Rectangle>,
    initialWidth: Int,
    initialHeight: Int,
    minimum: Dimension,
): WindowPlacementPlan {
    // Without both stored coordinates there is no target screen, so the plan has no position. The
    // target is the screen showing the largest part of the stored title bar. For example, x=100,
    // y=50 and width 1000 on a 1920x1040 screen at the origin show 1000x40, which passes both
    // thresholds.
    val target = if (stored.x == null || stored.y == null) null else {
        val titleBar = Rectangle(stored.x, stored.y, (stored.width ?: initialWidth).coerceAtLeast(1), VISIBLE_TITLE_HEIGHT)
        screens.map { it to it.intersection(titleBar) }
            .filter { (_, visible) ->
                !visible.isEmpty && visible.width >= minOf(VISIBLE_TITLE_WIDTH, titleBar.width) &&
                    visible.height >= VISIBLE_TITLE_GRIP
            }
            .maxByOrNull { (_, visible) -> visible.width.toLong() * visible.height }
            ?.first
    }
    // When no screen shows enough of the title bar, the size is fitted to the primary screen. The
    // stored position is then dropped. With no screens at all, the size is not bounded by any
    // screen.
    val screen = target ?: screens.firstOrNull()
    val maxWidth = screen?.width ?: Int.MAX_VALUE
    val maxHeight = screen?.height ?: Int.MAX_VALUE
    val (wantedWidth, wantedHeight) = if (stored.width != null && stored.height != null) {
        stored.width to stored.height
    } else {
        // Example: on a 1366x728 work area the fill limit is 1257x670, so the initial 1280x820
        // becomes 1257x670.
        val fillWidth = (maxWidth * SCREEN_FILL_RATIO).roundToInt().coerceAtLeast(1)
        val fillHeight = (maxHeight * SCREEN_FILL_RATIO).roundToInt().coerceAtLeast(1)
        initialWidth.coerceAtMost(fillWidth) to initialHeight.coerceAtMost(fillHeight)
    }
    // The minimum wins over the screen extent. If the screen is smaller than the minimum, the
    // window keeps its minimum size and can extend past the screen.
    val width = wantedWidth.coerceIn(minimum.width, maxOf(minimum.width, maxWidth))
    val height = wantedHeight.coerceIn(minimum.height, maxOf(minimum.height, maxHeight))
    if (target == null || stored.x == null || stored.y == null) {
        return WindowPlacementPlan(null, null, width, height)
    }
    // Moves the window back so it fits inside the target screen. If the window is larger than the
    // screen, the upper bound falls to the screen origin and the window is pinned there.
    return WindowPlacementPlan(
        x = stored.x.coerceIn(target.x, (target.x + target.width - width).coerceAtLeast(target.x)),
        y = stored.y.coerceIn(target.y, (target.y + target.height - height).coerceAtLeast(target.y)),
        width = width, height = height,
    )
}

internal fun resolveMainWindowGeometry(uiScale: Float, zoom: Float = 1f): MainWindowGeometry {
    val stored = DesktopPreferences.loadMainWindow()
    val screens = usableScreens()
    val primary = screens.firstOrNull()
    // The minimum is computed against the primary screen, even when the plan places the window on
    // another screen.
    val minimum = mainWindowMinimumSize(uiScale, zoom, primary)
    val plan = planMainWindowPlacement(
        stored, screens,
        scaleWindowValue(INITIAL_WIDTH, uiScale), scaleWindowValue(INITIAL_HEIGHT, uiScale), minimum,
    )
    val position = if (plan.x == null || plan.y == null) {
        WindowPosition(Alignment.Center)
    } else {
        // The plan's integer values are used directly as dp.
        WindowPosition(plan.x.dp, plan.y.dp)
    }
    // The floating size and position are computed even when the window opens maximized, so leaving
    // maximized state gives back a fitted window.
    return MainWindowGeometry(
        size = DpSize(plan.width.dp, plan.height.dp), position = position,
        placement = if (stored.maximized) WindowPlacement.Maximized else WindowPlacement.Floating,
        minimumSize = minimum,
    )
}

/**
 * Streams a window's geometry, debounced, into the given writers; minimized states are skipped.
 * [PersistMainWindowState] uses this for the main window.
 */
@Composable
internal fun PersistWindowGeometry(
    state: WindowState,
    saveFloating: (width: Int, height: Int, x: Int?, y: Int?) -> Unit,
    saveMaximized: () -> Unit,
) {
    // Keyed on the WindowState instance, so a new state object restarts the collector. The flow
    // emits whenever placement, minimized flag, size or position changes.
    LaunchedEffect(state) {
        @OptIn(FlowPreview::class)
        snapshotFlow { WindowSnapshot(state.placement, state.isMinimized, state.size, state.position) }
            .debounce(SAVE_DEBOUNCE_MS)
            .collect { snapshot ->
                if (snapshot.isMinimized) return@collect
                // Ignore non-finite (unrealized) geometry.
                if (
                    !snapshot.size.width.value.isFinite()
                    || !snapshot.size.height.value.isFinite()
                ) {
                    // Skipped snapshots save nothing. Minimizing therefore never overwrites the
                    // last saved geometry.
                    return@collect
                }
                when (snapshot.placement) {
                    // Only the maximized flag is written here, so the last floating size and
                    // position stay as they were stored.
                    WindowPlacement.Maximized -> saveMaximized()
                    WindowPlacement.Floating -> {
                        // Only an absolute position carries coordinates; aligned positions
                        // (e.g. Center) pass the size alone.
                        val abs = snapshot.position as? WindowPosition.Absolute
                        // Values are rounded to whole dp. For example, a width of 1256.6 dp is
                        // saved as 1257.
                        saveFloating(
                            snapshot.size.width.value.roundToInt(),
                            snapshot.size.height.value.roundToInt(),
                            abs?.x?.value?.roundToInt(),
                            abs?.y?.value?.roundToInt(),
                        )
                    }
                    // Fullscreen is never persisted, so the stored state stays as it was before
                    // entering fullscreen.
                    WindowPlacement.Fullscreen -> Unit
                }
            }
    }
}

/** Main window wrapper: delegates to [PersistWindowGeometry] with main-window writers. */
@Composable
internal fun PersistMainWindowState(state: WindowState) =
    PersistWindowGeometry(state, DesktopPreferences::saveFloating, DesktopPreferences::saveMaximized)
