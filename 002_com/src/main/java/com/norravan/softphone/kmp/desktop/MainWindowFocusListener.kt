package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.State
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState

import java.awt.event.WindowEvent
import java.awt.event.WindowFocusListener

/**
 * Gaining and losing focus both go through publishFocus, so the published focus is recomputed from
 * current state rather than taken from the event type.
 */
internal class MainWindowFocusListener(
    private val state: WindowState,
    private val thisMainWindowEffects: FrameWindowScope,
    private val currentVisibleDelegate: State<Boolean>,
) : WindowFocusListener {
    override fun windowGainedFocus(e: WindowEvent?) {
        publishFocus(state, thisMainWindowEffects, currentVisibleDelegate)
    }

    override fun windowLostFocus(e: WindowEvent?) {
        publishFocus(state, thisMainWindowEffects, currentVisibleDelegate)
    }
}
