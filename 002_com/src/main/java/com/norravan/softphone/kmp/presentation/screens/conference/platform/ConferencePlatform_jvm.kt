/*
 * Desktop JVM versions of the conference platform hooks. The four screen-mode composables do
 * nothing here, while OpenSecondaryStreamWindow shows the stream content in a separate scaled
 * window.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.norravan.softphone.kmp.desktop.DesktopScaledContent
import com.norravan.softphone.kmp.desktop.detectDesktopUiScale
import com.norravan.softphone.kmp.desktop.handleSecondaryWindowZoomKey

@Composable
fun ImmersiveFullscreen() = Unit

@Composable
fun KeepScreenOn() = Unit

@Composable
fun LockLandscape() = Unit

@Composable
fun LockFlexibleOrientation() = Unit

@Composable
fun OpenSecondaryStreamWindow(
    visible: Boolean,
    title: String,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
): Boolean {
    // The window exists only while visible is true. Its close request calls onClose, and the
    // caller must set visible to false for the window to go away.
    if (visible) {
        Window(
            onCloseRequest = onClose,
            state = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(1280.dp, 800.dp),
            ),
            title = title,
            onPreviewKeyEvent = ::handleSecondaryWindowZoomKey,
        ) {
            // The UI scale is detected once for each window and reused across recompositions.
            val desktopUiScale = remember { detectDesktopUiScale() }
            DesktopScaledContent(desktopUiScale) {
                content()
            }
        }
    }
    // Returns true whether or not the window is shown.
    return true
}
