/*
 * Embeds a JavaFX web page in Compose Desktop by placing a JFXPanel inside a Swing panel hosted by
 * SwingPanel. The page view is built once on the FX thread and stored in both createdWebView and
 * the caller's webViewInstance, so later scale changes, updates and reloads can reach it. Changes
 * to the display scale are applied to the view as page zoom and font scale. Load worker state
 * changes are passed to the page start and finish callbacks.
 */
package com.norravan.softphone.kmp.infrastructure.webView

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.CompositionLocalProvider
import com.norravan.softphone.core.model.app.DisplayScale
import com.norravan.softphone.kmp.desktop.LocalWindowDensity
import com.norravan.softphone.kmp.desktop.collectDisplayScale
import com.norravan.softphone.kmp.platform.WebCookieManager
import java.awt.BorderLayout
import java.util.concurrent.atomic.AtomicReference
import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.embed.swing.JFXPanel
import javafx.scene.Scene
import javafx.scene.web.WebView
import javax.swing.JPanel

@Composable
fun WebView(
    url: String,
    modifier: Modifier,
    webViewInstance: MutableState<Any?>?,
    onPageStarted: ((String) -> Unit)?,
    onPageFinished: ((String) -> Unit)?,
) {
    // WebCookieManager makes its store the JVM-wide cookie handler on first access: reached here,
    // before the engine starts, the page's cookies land in the store its getCookie reads.
    remember { WebCookieManager }
    // The FX toolkit outlives each page: by default it exits with the last panel, and every later
    // page stays blank.
    val jfxPanel = remember { JFXPanel().also { Platform.setImplicitExit(false) } }
    val displayScale = collectDisplayScale()
    // Holds the view built by this composition, so scale changes and updates still find it when
    // webViewInstance is null; it is set and read inside FX thread tasks.
    val createdWebView = remember { AtomicReference<WebView?>(null) }

    // Reruns on each display scale change and posts the work to the FX thread; if no view exists
    // yet it does nothing, and the view picks up the current scale when it is created.
    LaunchedEffect(displayScale.value) {
        val scale = displayScale.value
        Platform.runLater {
            val view = createdWebView.get() ?: webViewInstance?.value as? WebView
            view?.applyDisplayScale(scale)
        }
    }

    // Uses the window's density when one is provided and the ambient density otherwise, so the
    // Swing panel is sized for that window.
    CompositionLocalProvider(LocalDensity provides (LocalWindowDensity.current ?: LocalDensity.current)) {
        SwingPanel(
            factory = {
                val panel = JPanel(BorderLayout())
                panel.add(jfxPanel, BorderLayout.CENTER)

                // JavaFX nodes have to be created on the FX application thread
                Platform.runLater {
                    // Builds a view only when the caller has not already shared one through
                    // webViewInstance.
                    if (webViewInstance?.value == null) {
                        val webView = WebView()
                        webView.engine.isJavaScriptEnabled = true
                        createdWebView.set(webView)
                        webView.applyDisplayScale(displayScale.value)
                        // The listener is attached before load is called, so the first page's
                        // state changes reach the callbacks. SCHEDULED and RUNNING both report a
                        // start, so one load can call onPageStarted twice; a null location is
                        // passed as an empty string.
                        webView.engine.loadWorker.stateProperty().addListener { _, _, newState ->
                            when (newState) {
                                Worker.State.SCHEDULED, Worker.State.RUNNING -> onPageStarted?.invoke(webView.engine.location ?: "")
                                Worker.State.SUCCEEDED -> onPageFinished?.invoke(webView.engine.location ?: "")
                                else -> Unit
                            }
                        }
                        webViewInstance?.value = webView
                        jfxPanel.scene = Scene(webView)
                        webView.engine.load(url)
                    }
                }
                panel
            },
            modifier = modifier.fillMaxSize(),
            update = {
                Platform.runLater {
                    (createdWebView.get() ?: webViewInstance?.value as? WebView)?.engine?.load(url)
                }
            },
        )
    }
}

/**
 * Zoom scales the whole page and fontScale scales only its text; for example, zoom 1.5 with
 * textScale 1.0 enlarges the page while keeping text at its zoomed default size.
 */
private fun WebView.applyDisplayScale(scale: DisplayScale) {
    zoom = scale.zoom.toDouble()
    fontScale = scale.textScale.toDouble()
}

fun destroyWebViewPlatform(webView: Any?) {
}

fun reloadWebViewPlatform(webView: Any?) {
    (webView as? WebView)?.engine?.reload()
}
