/*
 * Shows a secondary desktop window for knowledge content, driven by the shared open request in
 * KnowledgeWindowHub. KnowledgeWindowHost tells the hub whether a host is available and closes the
 * window when the safety switch turns off or the softphone session ends. It composes a Window only
 * while the request is open. Its first geometry comes from stored preferences, the usable screens
 * and the main window's bounds, through knowledgeWindowSeed and planMainWindowPlacement, and
 * PersistWindowGeometry writes later moves back to KnowledgeWindowPreferences.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.norravan.softphone.core.model.app.isDark
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.kmp.infrastructure.safety.rememberSafetySwitch
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.conference.ConferenceMainWindowBridge
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeWindowHub
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeWindowContent
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import java.awt.Dimension
import java.awt.Image
import java.awt.Rectangle
import java.util.concurrent.CancellationException
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_window_title
import org.jetbrains.compose.resources.getString

/**
 * Default size in unscaled units; scaleWindowValue multiplies it by uiScale before it is used as
 * the initial size.
 */
private const val KNOWLEDGE_WINDOW_WIDTH = 980

private const val KNOWLEDGE_WINDOW_HEIGHT = 760

/** Minimum window size. */
private const val KNOWLEDGE_WINDOW_MIN_WIDTH = 420

private const val KNOWLEDGE_WINDOW_MIN_HEIGHT = 360

private const val MISSING = "__missing__"

/**
 * A stored position is kept as it is; without one, the window is centered on the
 * main window when its bounds are known.
 */
internal fun knowledgeWindowSeed(
    stored: StoredMainWindow,
    mainWindow: Rectangle?,
    initialWidth: Int,
    initialHeight: Int,
): StoredMainWindow {
    // The stored value is returned unchanged when both coordinates exist or the main window is
    // unknown; if only one of x and y is stored, both are replaced. Example: main window at (100,
    // 50), size 1200x900, window 980x760 gives x = 100 + 220/2 = 210 and y = 50 + 140/2 = 120. A
    // window wider than the main one gets a negative offset, such as 100 + (800 - 980)/2 = 10.
    // Width and height keep their stored values, including null.
    if ((stored.x != null && stored.y != null) || mainWindow == null) return stored
    val width = stored.width ?: initialWidth
    val height = stored.height ?: initialHeight
    return stored.copy(
        x = mainWindow.x + (mainWindow.width - width) / 2,
        y = mainWindow.y + (mainWindow.height - height) / 2,
    )
}

private fun resolveKnowledgeWindowGeometry(
    uiScale: Float,
    zoom: Float,
): MainWindowGeometry {
    // The minimum size is based on the first usable screen; null extents are passed when there are
    // no screens.
    val screens = usableScreens()
    val minimum =
        Dimension(
            zoomedWindowExtent(
                KNOWLEDGE_WINDOW_MIN_WIDTH,
                uiScale,
                zoom,
                screens.firstOrNull()?.width,
            ),
            zoomedWindowExtent(
                KNOWLEDGE_WINDOW_MIN_HEIGHT,
                uiScale,
                zoom,
                screens.firstOrNull()?.height,
            ),
        )
    val initialWidth = scaleWindowValue(KNOWLEDGE_WINDOW_WIDTH, uiScale)
    val initialHeight = scaleWindowValue(KNOWLEDGE_WINDOW_HEIGHT, uiScale)
    val stored = KnowledgeWindowPreferences.load()
    // Any exception from the bridge becomes null, and a hidden main window counts as absent, so in
    // both cases the stored position is used unchanged.
    val mainWindowBounds =
        runCatching {
            ConferenceMainWindowBridge.mainWindow?.takeIf { it.isShowing }?.bounds
        }.getOrNull()
    val plan =
        planMainWindowPlacement(
            stored = knowledgeWindowSeed(stored, mainWindowBounds, initialWidth, initialHeight),
            screens = screens,
            initialWidth = initialWidth,
            initialHeight = initialHeight,
            minimum = minimum,
        )
    // Without planned coordinates the window is centered. Maximized state comes from the stored
    // preferences, not from the plan.
    return MainWindowGeometry(
        size = DpSize(plan.width.dp, plan.height.dp),
        position =
            when { plan.x != null && plan.y != null -> WindowPosition(plan.x.dp, plan.y.dp)
                else -> WindowPosition(Alignment.Center) },
        placement = when { stored.maximized -> WindowPlacement.Maximized; else -> WindowPlacement.Floating },
        minimumSize = minimum,
    )
}

/** Cmd+W on macOS closes the window. */
private fun isMacCloseWindowKey(e: KeyEvent): Boolean =
    DesktopOs.isMac() && e.type ==
        KeyEventType.KeyDown && e.isMetaPressed && !e.isShiftPressed && !e.isAltPressed && e.key == Key.W

/** Closes the knowledge window when the app exits. */
fun closeKnowledgeWindowOnExit() = KnowledgeWindowHub.close(returnToPanel = false)

/**
 * Any shown window belongs to this composable.
 */
@Composable
fun KnowledgeWindowHost(
    icon: Painter,
    iconImages: List<Image>,
    uiScale: Float,
    callsActivityVM: CallsActivityVM,
    navigationManager: NavigationManager,
) {
    val enabled = rememberSafetySwitch(SafetySwitch.KNOWLEDGE_WINDOW)
    val sessionActive by navigationManager.isSoftphoneRuntimeActive.collectAsState()
    // Keyed on enabled, so availability is reported again when the switch changes and reset to
    // false when the host leaves composition.
    DisposableEffect(enabled) {
        KnowledgeWindowHub.setHostAvailable(enabled)
        onDispose { KnowledgeWindowHub.setHostAvailable(false) }
    }
    // Close the window once the safety switch is off or the softphone session ends.
    LaunchedEffect(enabled, sessionActive) {
        // returnToPanel receives whether the session is still active. That is true when only the
        // switch turned off.
        if (!enabled || !sessionActive) KnowledgeWindowHub.close(returnToPanel = sessionActive)
    }
    val request by KnowledgeWindowHub.state.collectAsState()
    // Returning here removes the Window from composition. Its remembered state is dropped, so the
    // next open resolves its geometry again.
    if (!request.isOpen) return
    // Geometry is resolved each time the window appears.
    val zoom = collectDisplayScale().value.zoom
    // remember has no keys, so a zoom change while the window is open does not resize or move it.
    // Only the minimum size is updated, in the effect inside the window.
    val geometry = remember { resolveKnowledgeWindowGeometry(uiScale, zoom) }
    val windowState =
        rememberWindowState(
            placement = geometry.placement,
            position = geometry.position,
            size = geometry.size,
        )
    val appName = "Acme Workspace"
    val roomName = request.roomName
    // The title starts as the room name, or the app name when the room name is blank. It then
    // changes to the localized resource once that resource loads.
    val fallbackTitle = roomName.ifBlank { appName }
    val title by
        produceState(fallbackTitle, roomName) {
            value =
                try {
                    // Any failure other than cancellation keeps the current title. Cancellation is
                    // rethrown so that a superseded or disposed producer stops normally.
                    getString(Res.string.backoffice_knowledge_window_title, request.roomName, appName)
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    value
                }
        }

    Window(
        onCloseRequest = { KnowledgeWindowHub.close() },
        state = windowState,
        title = title,
        icon = icon,
        onPreviewKeyEvent = { e ->
            when {
                // Zoom keys are checked first. Returning true consumes the event before the
                // content sees it.
                handleSecondaryWindowZoomKey(e) -> true
                isMacCloseWindowKey(e) -> {
                    KnowledgeWindowHub.close()
                    true
                }
                else -> false
            }
        },
    ) {
        // The Painter icon stays in place when no AWT images are supplied.
        LaunchedEffect(Unit) { if (iconImages.isNotEmpty()) window.iconImages = iconImages }
        LaunchedEffect(zoom, uiScale) {
            window.minimumSize =
                zoomedDimension(
                    KNOWLEDGE_WINDOW_MIN_WIDTH,
                    KNOWLEDGE_WINDOW_MIN_HEIGHT,
                    uiScale,
                    zoom,
                )
        }
        // Keyed on openSerial, so a new open request for a window that is already showing runs
        // again and restores it from minimized.
        LaunchedEffect(request.openSerial) {
            // Restore a minimized window and bring it to the front on each open request.
            windowState.isMinimized = false
            window.toFront()
            window.requestFocus()
        }
        PersistWindowGeometry(
            state = windowState,
            saveFloating = KnowledgeWindowPreferences::saveFloating,
            saveMaximized = KnowledgeWindowPreferences::saveMaximized,
        )
        // zoomKeys is false because onPreviewKeyEvent already handles zoom at window level.
        DesktopScaledContent(uiScale = uiScale, zoomKeys = false) {
            val theme by callsActivityVM.theme.collectAsState()
            KnowledgeWindowContent(window = request, dark = theme.isDark(isSystemInDarkTheme()))
        }
    }
}
