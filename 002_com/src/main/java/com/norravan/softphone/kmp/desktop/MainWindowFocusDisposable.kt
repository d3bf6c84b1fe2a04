/*
 * Cleanup result for the main window's focus effect. On dispose it detaches the focus listener and
 * publishes unfocused, so focus is not left reported as true after the effect ends.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.window.FrameWindowScope

import com.norravan.softphone.kmp.infrastructure.AppWindowFocus

internal class MainWindowFocusDisposable(
    private val thisMainWindowEffects: FrameWindowScope,
    private val listener: MainWindowFocusListener,
) : DisposableEffectResult {
    override fun dispose() {
        thisMainWindowEffects.window.removeWindowFocusListener(listener)
        AppWindowFocus.setFocused(false)
    }
}
