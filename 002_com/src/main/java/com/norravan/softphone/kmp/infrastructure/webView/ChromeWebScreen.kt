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
import com.norravan.superapp.designsystem.SuperAppTheme

/**
 * Full-screen page in the embedded browser (knowledge base, terms, payment form). The bar above the
 * page holds a back button only when [onDismiss] is given; the page itself is released when the
 * screen leaves the composition.
 */
@Composable
fun ChromeWebScreen(
    url: String,
    isDarkTheme: Boolean,
    onDismiss: (() -> Unit)? = null,
) {
    val webView: MutableState<Any?> = remember { mutableStateOf(null) }
    DisposableEffect(url) {
        onDispose { destroyWebViewPlatform(webView.value) }
    }
    SuperAppTheme(darkTheme = isDarkTheme) {
        Column(modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.basicBackground)) {
            if (onDismiss != null) {
                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = SuperAppTheme.colors.basicTextPrimary,
                    )
                }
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
