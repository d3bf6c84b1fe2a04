/*
 * Provides the desktop windows for the conference UI: a screen-share thumbnail loader, a floating
 * always-on-top window, a centered dialog, and a helper that raises the main window. Thumbnail
 * captures run on the IO dispatcher, one at a time behind a single file-level mutex. Their BGRA
 * pixels are wrapped in a Skia bitmap for Compose. Both windows scale their content by a UI scale
 * detected once, size themselves from the current display zoom, and pass key events to a shared
 * zoom handler. The floating window restores saved geometry and writes it back once movement
 * settles.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberDialogState
import androidx.compose.ui.window.rememberWindowState

import com.eddyslarez.kmpsiprtc.services.screencapture.DesktopShareSources
import com.norravan.softphone.kmp.desktop.DesktopScaledContent
import com.norravan.softphone.kmp.desktop.collectDisplayScale
import com.norravan.softphone.kmp.desktop.detectDesktopUiScale
import com.norravan.softphone.kmp.desktop.handleSecondaryWindowZoomKey
import com.norravan.softphone.kmp.desktop.zoomedDimension
import com.norravan.softphone.kmp.desktop.zoomedWindowSize

import java.awt.EventQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo

private const val FLOATING_WIDTH_DP = 360
private const val FLOATING_HEIGHT_DP = 300
private const val FLOATING_MIN_WIDTH_DP = 240
private const val FLOATING_MIN_HEIGHT_DP = 120
private const val DIALOG_WIDTH_DP = 720
private const val DIALOG_HEIGHT_DP = 560
private const val THUMBNAIL_MAX_WIDTH = 384
private const val THUMBNAIL_MAX_HEIGHT = 216
private const val SAVE_POSITION_DELAY_MS = 400L

/**
 * One lock for every thumbnail request in the process, so concurrent composables capture one after
 * another instead of in parallel.
 */
private val thumbnailMutex = Mutex()

@Composable
fun rememberScreenShareThumbnail(sourceId: String): ImageBitmap? {
    // The producer restarts whenever sourceId changes. The value starts as null, so callers show
    // nothing until a frame arrives, and it stays null if capture or conversion throws.
    val state = produceState<ImageBitmap?>(null, sourceId) {
        val frame = withContext(Dispatchers.IO) {
            thumbnailMutex.withLock {
                runCatching { DesktopShareSources.thumbnail(sourceId, THUMBNAIL_MAX_WIDTH, THUMBNAIL_MAX_HEIGHT) }.getOrNull()
            }
        }
        value = frame?.let {
            runCatching {
                Bitmap().apply {
                    // The row stride is width * 4 because BGRA_8888 uses four bytes per pixel, so
                    // a 384-wide frame has 1536-byte rows. OPAQUE makes every pixel draw as fully
                    // opaque.
                    installPixels(ImageInfo(it.width, it.height, ColorType.BGRA_8888, ColorAlphaType.OPAQUE), it.bgra, it.width * 4)
                }.asComposeImageBitmap()
            }.getOrNull()
        }
    }
    return state.value
}

@Composable
fun ConferenceFloatingWindow(
    visible: Boolean,
    title: String,
    onCloseRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Returning early removes the window from composition, which closes it; showing it again
    // reloads the saved geometry.
    if (!visible) return
    val uiScale = remember { detectDesktopUiScale() }
    val displayScale by collectDisplayScale()

    // Saved width and height are used as stored, with no zoom applied. Without saved geometry, the
    // window opens at the bottom-right corner, at the default size scaled by the UI scale and the
    // zoom.
    val saved = remember { FloatingWindowGeometry.load() }
    val placement = WindowPlacement.Floating
    val position = if (saved != null) {
        WindowPosition(saved.x.dp, saved.y.dp)
    } else {
        WindowPosition(Alignment.BottomEnd)
    }
    val size = if (saved != null) {
        DpSize(saved.width.dp, saved.height.dp)
    } else {
        zoomedWindowSize(FLOATING_WIDTH_DP, FLOATING_HEIGHT_DP, uiScale, displayScale.zoom)
    }
    // These values only seed the state; a later zoom change does not resize a window that is
    // already open.
    val state = rememberWindowState(placement = placement, position = position, size = size)

    Window(
        onCloseRequest = onCloseRequest,
        state = state,
        title = title,
        resizable = true,
        focusable = false,
        alwaysOnTop = true,
        onPreviewKeyEvent = { handleSecondaryWindowZoomKey(it) },
    ) {
        // Together with focusable = false, this keeps the window from taking focus from the main
        // window when it appears.
        LaunchedEffect(Unit) { window.isAutoRequestFocus = false }
        // Minimum size follows the current zoom.
        LaunchedEffect(displayScale.zoom) {
            window.minimumSize = zoomedDimension(FLOATING_MIN_WIDTH_DP, FLOATING_MIN_HEIGHT_DP, uiScale, displayScale.zoom)
        }
        // Persist the geometry once the window has stopped moving or resizing.
        LaunchedEffect(state) {
            // collectLatest cancels the pending delay on every new position or size, so a save
            // happens only after 400 ms without changes.
            snapshotFlow { state.position to state.size }.collectLatest { (pos, wsize) ->
                delay(SAVE_POSITION_DELAY_MS)
                // A position still expressed as an alignment has no coordinates to store, so it is
                // skipped.
                if (pos is WindowPosition.Absolute) {
                    FloatingWindowGeometry.save(pos.x.value, pos.y.value, wsize.width.value, wsize.height.value)
                }
            }
        }
        DesktopScaledContent(uiScale) { content() }
    }
}

@Composable
fun ConferenceDialogWindow(
    title: String,
    onCloseRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    val uiScale = remember { detectDesktopUiScale() }
    val displayScale by collectDisplayScale()
    // The dialog opens centered at 720 by 560 dp before the UI scale and zoom are applied.
    val state = rememberDialogState(
        position = WindowPosition(Alignment.Center),
        size = zoomedWindowSize(DIALOG_WIDTH_DP, DIALOG_HEIGHT_DP, uiScale, displayScale.zoom),
    )
    DialogWindow(
        onCloseRequest = onCloseRequest,
        state = state,
        title = title,
        resizable = true,
        onPreviewKeyEvent = { handleSecondaryWindowZoomKey(it) },
    ) {
        // This is set once the dialog's AWT window exists, keeping the dialog above other windows.
        LaunchedEffect(Unit) { window.isAlwaysOnTop = true }
        DesktopScaledContent(uiScale) { content() }
    }
}

fun bringMainWindowToFront() {
    // The bridge's show callback runs first, on the calling thread; if no main window is
    // registered, the function stops after it.
    ConferenceMainWindowBridge.showMainWindow?.invoke()
    val window = ConferenceMainWindowBridge.mainWindow ?: return
    // toFront and requestFocus act on AWT components, so they are queued on the AWT event thread.
    EventQueue.invokeLater {
        window.toFront()
        window.requestFocus()
    }
}
