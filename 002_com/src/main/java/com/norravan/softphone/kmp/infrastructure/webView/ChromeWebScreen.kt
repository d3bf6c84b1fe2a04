package com.norravan.softphone.kmp.infrastructure.webView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.superapp.designsystem.SuperAppTheme

/**
 * Full-screen page in the embedded browser (terms, payment form), with a back button that calls
 * [onDismiss]; the page itself is released when the screen leaves the composition. Without
 * [onDismiss] the caller composes this for one pass, so the page (knowledge base, eSIM terms) opens
 * in the system browser instead, as a browser tab outside the app.
 */
@Composable
fun ChromeWebScreen(
    url: String,
    isDarkTheme: Boolean,
    onDismiss: (() -> Unit)? = null,
) {
    if (onDismiss == null) {
        val uriHandler = LocalUriHandler.current
        DisposableEffect(url) {
            // Desktop.browse through the window's handler; where that fails, Linux gets xdg-open.
            runCatching { uriHandler.openUri(url) }.onFailure {
                if (DesktopOs.isLinux()) runCatching { ProcessBuilder("xdg-open", url).start() }
            }
            onDispose { }
        }
        return
    }
    val webView: MutableState<Any?> = remember { mutableStateOf(null) }
    DisposableEffect(url) {
        onDispose { destroyWebViewPlatform(webView.value) }
    }
    SuperAppTheme(darkTheme = isDarkTheme) {
        // A layer over the whole window, so the caller's header cannot cover the back arrow; the
        // caller stays composed beneath it and keeps its state. It takes the keys, so Escape does
        // what the back arrow does and goes no further.
        Popup(popupPositionProvider = WindowOrigin, onDismissRequest = onDismiss, properties = PopupProperties(focusable = true)) {
            Column(modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.basicBackground)) {
                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = SuperAppTheme.colors.basicTextPrimary,
                    )
                }
                WebView(
                    url = url,
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    webViewInstance = webView,
                    onPageStarted = null,
                    onPageFinished = null,
                )
            }
        }
    }
}

private object WindowOrigin : PopupPositionProvider {
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize) =
        IntOffset.Zero
}
