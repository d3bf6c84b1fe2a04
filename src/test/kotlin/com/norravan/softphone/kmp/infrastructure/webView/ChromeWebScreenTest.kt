/*
 * Renders ChromeWebScreen without onDismiss in an offscreen image scene, with a fake UriHandler
 * that records each opened URI, and checks that two render passes open the page exactly once.
 */
package com.norravan.softphone.kmp.infrastructure.webView

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.use
import kotlin.test.Test
import kotlin.test.assertEquals

class ChromeWebScreenTest {
    @Test
    fun `a page composed without onDismiss opens once in the system browser`() {
        val opened = mutableListOf<String>()
        val browser = object : UriHandler {
            override fun openUri(uri: String) {
                opened += uri
            }
        }
        // The knowledge base's caller composes the screen for one pass per tap, with no way back.
        ImageComposeScene(400, 300) {
            // Providing LocalUriHandler sends the screen's open request to the recording handler
            // instead of the system browser.
            CompositionLocalProvider(LocalUriHandler provides browser) {
                ChromeWebScreen("https://handbook.example/ru/", isDarkTheme = false)
            }
        }.use { it.render(); it.render() }
        assertEquals(listOf("https://handbook.example/ru/"), opened)
    }
}
