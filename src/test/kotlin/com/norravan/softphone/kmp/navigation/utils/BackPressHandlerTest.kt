/*
 * Checks that BackPressHandler on the main route closes the window after two completed back
 * events. The window-close callback is replaced with a flag, and the scene is composed on the
 * Swing thread. A custom input attached to the composition's navigation-event dispatcher fires the
 * back events, with a render after each press.
 */
package com.norravan.softphone.kmp.navigation.utils

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.use
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigationevent.NavigationEventDispatcherOwner
import androidx.navigationevent.NavigationEventInput
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import com.norravan.softphone.kmp.navigation.mainGraph.MainRoute
import com.norravan.softphone.kmp.utils.platform.setWindowCloseCallback
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertTrue

class BackPressHandlerTest {
    @Test
    fun `escape twice on the main screen closes the window`() {
        var closed = false
        // The close callback is set before composing, so the handler's close action reaches this
        // flag.
        setWindowCloseCallback { closed = true }
        var owner: NavigationEventDispatcherOwner? = null
        // The navigation's lifecycle accepts observers only on the main (Swing) thread.
        SwingUtilities.invokeAndWait {
            ImageComposeScene(400, 300) {
                // The owner is captured during composition. scene.render() runs before owner!! is
                // read, so it is set by then.
                owner = LocalNavigationEventDispatcherOwner.current
                val navController = rememberNavController()
                // A single MainRoute destination with empty content leaves no back stack to pop,
                // so back presses reach BackPressHandler.
                NavHost(navController, startDestination = MainRoute) { composable<MainRoute> {} }
                BackPressHandler(navController)
            }.use { scene ->
                scene.render()
                // A desktop window sends its Escape key as a completed back through such an input; an image scene has none.
                val escape = EscapeInput().also { owner!!.navigationEventDispatcher.addInput(it) }
                // A render after each press lets the composition process the effects of that press
                // before the next one.
                repeat(2) {
                    escape.press()
                    scene.render()
                }
            }
        }
        assertTrue(closed)
    }

    /**
     * The subclass exists only to expose the protected dispatchOnBackCompleted to the test.
     */
    private class EscapeInput : NavigationEventInput() {
        fun press() = dispatchOnBackCompleted()
    }
}
