package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.LocalWindowExceptionHandlerFactory
import androidx.compose.ui.window.WindowExceptionHandler
import androidx.compose.ui.window.WindowExceptionHandlerFactory
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window
import javax.swing.SwingUtilities

/**
 * Recreates the window content after a Compose window exception.
 *
 * The [WindowRecoveryPolicy] decides whether a failure recreates the content,
 * is ignored, or is given up on; given-up failures are passed to the handler
 * from the enclosing [LocalWindowExceptionHandlerFactory].
 */
@Composable
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun DesktopWindowRecovery(content: @Composable () -> Unit) {
    val fallbackFactory = LocalWindowExceptionHandlerFactory.current
    val generation = remember { mutableIntStateOf(0) }
    val policy = remember { WindowRecoveryPolicy() }
    // Rebuilt only when the enclosing factory changes, so given-up failures reach the current
    // fallback handler.
    val factory = remember(fallbackFactory) {
        WindowExceptionHandlerFactory { window ->
            WindowExceptionHandler { throwable ->
                when (policy.onFailure(System.currentTimeMillis())) {
                    WindowFailureAction.RECREATE -> {
                        logWindowException(window.titleForLog(), throwable, recovered = true)
                        // Bumping the generation changes the key below, which discards and
                        // recomposes the content; the write is posted to the Swing event thread,
                        // so it runs after this handler returns.
                        SwingUtilities.invokeLater { generation.intValue++ }
                    }
                    WindowFailureAction.GIVE_UP -> {
                        logWindowException(window.titleForLog(), throwable, recovered = false)
                        // Record the fatal failure before handing it to the default handler.
                        DesktopShutdown.fatalFailureObserved = true
                        fallbackFactory.exceptionHandler(window).onException(throwable)
                    }
                    WindowFailureAction.IGNORE -> Unit
                }
            }
        }
    }

    CompositionLocalProvider(LocalWindowExceptionHandlerFactory provides factory) {
        key(generation.intValue) {
            // Runs after each applied composition of this keyed block, telling the policy the
            // content was rebuilt.
            SideEffect { policy.onRecreated() }
            content()
        }
    }
}

/**
 * Frame and Dialog titles may be null; null is logged as an empty string.
 */
private fun Window.titleForLog(): String = when (this) {
    is Frame -> title
    is Dialog -> title
    else -> javaClass.simpleName
} ?: ""
