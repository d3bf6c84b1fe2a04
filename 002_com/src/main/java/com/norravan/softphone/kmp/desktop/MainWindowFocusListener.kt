/*
 * Keeps the shared AppWindowFocus flag in step with the main window. Gain and loss events both
 * recompute the flag from visibility, minimized state and AWT focus rather than trusting the event
 * kind.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.State
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus

import java.awt.event.WindowEvent
import java.awt.event.WindowFocusListener

internal class MainWindowFocusListener(
    private val state: WindowState,
    private val thisMainWindowEffects: FrameWindowScope,
    private val currentVisibleDelegate: State<Boolean>,
) : WindowFocusListener {
    /**
     * A gain can still publish false, for example when the window is minimized or hidden.
     */
    override fun windowGainedFocus(e: WindowEvent?) {
        publishFocus(state, thisMainWindowEffects, currentVisibleDelegate)
    }

    override fun windowLostFocus(e: WindowEvent?) {
        publishFocus(state, thisMainWindowEffects, currentVisibleDelegate)
    }
}

/** Focus counts only while the window is visible, not minimized and focused in AWT. */
internal fun publishFocus(state: WindowState, scope: FrameWindowScope, visible: State<Boolean>) {
    AppWindowFocus.setFocused(visible.value && !state.isMinimized && scope.window.isFocused)
}
