@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.norravan.softphone.kmp.desktop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.softphone.kmp.infrastructure.DisplayScaleController
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.display_scale_indicator
import org.jetbrains.compose.resources.stringResource
import org.koin.mp.KoinPlatform
import kotlin.math.roundToInt

/** How long the zoom indicator stays on screen after the last zoom change. */
private const val ZOOM_INDICATOR_VISIBLE_MS = 1_500L

/** Shadow elevation of the indicator card, in dp. */
private const val ZOOM_INDICATOR_ELEVATION_DP = 6

/**
 * The Koin-bound [DisplayScaleController] for the running app, or `null` when
 * none is registered or Koin is not available.
 */
fun displayScaleController(): DisplayScaleController? = runCatching {
    // runCatching turns a Koin that has not been started into null instead of an exception.
    KoinPlatform.getKoin().scopeRegistry.rootScope.getOrNull<DisplayScaleController>()
}.getOrNull()

/** Collects the display zoom, falling back to model defaults without DI. */
@Composable
fun collectDisplayScale(): State<DisplayScale> {
    // The lookup runs once per composition. If the controller is registered later, it is not seen,
    // and the fallback flow stays at the default.
    val flow = remember {
        displayScaleController()?.scale ?: MutableStateFlow(DisplayScale.DEFAULT)
    }
    return flow.collectAsState()
}

/** Routes a zoom command to [DisplayScaleController], returning its result. */
fun DisplayScaleController.perform(command: ZoomCommand): Boolean = when (command) {
    ZoomCommand.IN -> zoomIn()
    ZoomCommand.OUT -> zoomOut()
    ZoomCommand.RESET -> resetZoom()
}

/**
 * Alternate zoom bindings as a pure function of the key and modifier state:
 * `+` and numpad + zoom in, as does shift+`=`; shift+`-` and numpad − zoom
 * out; numpad 0 resets. Requires the primary modifier and no alt.
 */
fun alternateZoomCommand(
    key: Key,
    primaryModifier: Boolean,
    shift: Boolean,
    alt: Boolean,
): ZoomCommand? {
    // Any alt press turns every zoom binding off, and nothing here fires without the primary
    // modifier.
    if (!primaryModifier || alt) return null
    return when (key) {
        Key.NumPadAdd -> ZoomCommand.IN
        Key.Plus -> ZoomCommand.IN
        // On layouts where `+` is typed as shift+`=`, the event reports `Key.Equals` rather than
        // `Key.Plus`, so shift must be checked here.
        Key.Equals -> if (shift) ZoomCommand.IN else null
        Key.NumPadSubtract -> ZoomCommand.OUT
        Key.Minus -> if (shift) ZoomCommand.OUT else null
        Key.NumPad0 -> ZoomCommand.RESET
        else -> null
    }
}

/** Platform-[KeyEvent] adapter for [alternateZoomCommand]. */
fun alternateZoomCommand(event: KeyEvent): ZoomCommand? {
    // Only key-down counts, so one press gives one zoom step and the matching key-up is ignored.
    if (event.type != KeyEventType.KeyDown) return null
    // The primary modifier is Meta on macOS and Ctrl elsewhere.
    return alternateZoomCommand(
        key = event.key,
        primaryModifier = if (DesktopOs.isMac()) event.isMetaPressed else event.isCtrlPressed,
        shift = event.isShiftPressed,
        alt = event.isAltPressed,
    )
}

/**
 * [alternateZoomCommand]'s bindings plus the primary-modifier `=`, `-` and `0`
 * keys pressed without shift or alt.
 */
fun anyZoomCommand(
    key: Key,
    primaryModifier: Boolean,
    shift: Boolean,
    alt: Boolean,
): ZoomCommand? = alternateZoomCommand(key, primaryModifier, shift, alt)
    ?: if (primaryModifier && !alt && !shift) when (key) {
        // Reached only when the alternate bindings returned null, so plain `=`, `-` and `0` map
        // here while their shifted forms were already decided above.
        Key.Equals -> ZoomCommand.IN
        Key.Minus -> ZoomCommand.OUT
        Key.Zero -> ZoomCommand.RESET
        else -> null
    } else {
        null
    }

/** Platform-[KeyEvent] adapter for [anyZoomCommand]. */
fun anyZoomCommand(event: KeyEvent): ZoomCommand? {
    if (event.type != KeyEventType.KeyDown) return null
    return anyZoomCommand(
        key = event.key,
        primaryModifier = if (DesktopOs.isMac()) event.isMetaPressed else event.isCtrlPressed,
        shift = event.isShiftPressed,
        alt = event.isAltPressed,
    )
}

/**
 * Zoom command for a key in the main window. With the macOS screen menu bar its zoom items already
 * take the primary `=`, `-` and `0`, so only the alternate bindings are left to the window.
 */
fun zoomCommandFor(event: KeyEvent): ZoomCommand? =
    if (DesktopOs.isMac() && System.getProperty("apple.laf.useScreenMenuBar") == "true") {
        alternateZoomCommand(event)
    } else {
        anyZoomCommand(event)
    }

/**
 * Zoom-shortcut handling for the secondary windows.
 *
 * Applies the zoom command if [event] carries a zoom modifier with a zoom key,
 * returning whether it did, so a caller can stop further handling of the
 * keystroke.
 */
fun handleSecondaryWindowZoomKey(event: KeyEvent): Boolean {
    val command = anyZoomCommand(event) ?: return false
    // The controller's result is ignored; only whether the keys formed a zoom chord decides the
    // return value.
    displayScaleController()?.perform(command)
    // The keystroke is reported as handled even when no controller is registered or the zoom call
    // does nothing, so a zoom chord never falls through to other key handlers.
    return true
}

/**
 * Scales one window dimension by [uiScale] and [zoom], never below 1 and,
 * when a positive [limit] is known, never beyond it.
 */
fun zoomedWindowExtent(base: Int, uiScale: Float, zoom: Float, limit: Int?): Int {
    // Rounding can give 0 for very small inputs, hence the floor of 1. For example, a scaled base
    // of 300 at zoom 1.25 gives 375, and a work-area limit of 360 then caps it at 360.
    val scaled = (scaleWindowValue(base, uiScale) * zoom)
        .roundToInt()
        .coerceAtLeast(1)
    // Clamp to the screen's work area when it is known; otherwise keep the
    // unclamped value.
    return if (limit != null && limit > 0) scaled.coerceAtMost(limit) else scaled
}

/**
 * A window size in dp: [width] × [height] scaled by the system-scale factor
 * [uiScale] and by the current window [zoom], clamped to the screen's work
 * area.
 */
fun zoomedWindowSize(width: Int, height: Int, uiScale: Float, zoom: Float): DpSize {
    // Width and height are clamped on their own, so a clamped window can end up with a different
    // aspect ratio than the one requested.
    val workArea = screenWorkArea()
    return DpSize(
        zoomedWindowExtent(width, uiScale, zoom, workArea?.width).dp,
        zoomedWindowExtent(height, uiScale, zoom, workArea?.height).dp,
    )
}

/** The AWT [Dimension] counterpart of [zoomedWindowSize]. */
fun zoomedDimension(width: Int, height: Int, uiScale: Float, zoom: Float): Dimension {
    val workArea = screenWorkArea()
    return Dimension(
        zoomedWindowExtent(width, uiScale, zoom, workArea?.width),
        zoomedWindowExtent(height, uiScale, zoom, workArea?.height),
    )
}

/**
 * Bounds available to windows; null when the graphics environment is
 * unavailable (e.g. headless), in which case the zoom math runs unclamped.
 */
private fun screenWorkArea(): Rectangle? = runCatching {
    // Any failure here, such as a headless environment, becomes null instead of an exception.
    GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds
}.getOrNull()

/**
 * Shows the current zoom percentage after each zoom change, fading in, holding
 * for [ZOOM_INDICATOR_VISIBLE_MS] and then fading out.
 */
@Composable
fun ZoomIndicator(state: ZoomIndicatorState, dark: Boolean) {
    // Restart the hide timer whenever the serial changes
    LaunchedEffect(state.serial) {
        // Each serial change cancels the previous delay, so repeated zooms keep the indicator up
        // until 1.5 s after the last change.
        if (!state.visible) return@LaunchedEffect
        delay(ZOOM_INDICATOR_VISIBLE_MS)
        state.hide()
    }

    // The brand is provided around SuperAppTheme so that the theme and all its content see it.
    CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
        SuperAppTheme(dark) {
            Box(
                modifier = Modifier.fillMaxSize().padding(top = 32.dp),
                contentAlignment = Alignment.TopCenter,
            ) {
                AnimatedVisibility(
                    visible = state.visible,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    val shape = RoundedCornerShape(12.dp)
                    // Shadow comes before clip so the clip does not remove it, and background
                    // comes after clip so it follows the rounded shape.
                    Text(
                        text = stringResource(Res.string.display_scale_indicator, state.percent),
                        modifier = Modifier
                            .shadow(ZOOM_INDICATOR_ELEVATION_DP.dp, shape)
                            .clip(shape)
                            .background(SuperAppTheme.cardSurface)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        color = SuperAppTheme.colors.textPrimary,
                        style = TypographyTokens.ds14Medium.toTextStyle(),
                    )
                }
            }
        }
    }
}
