/*
 * Pointer input handler that runs tap detection in the pointer input scope and calls clearFocus on
 * the supplied focus manager.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears focus whenever the user taps.
internal class FocusClearingTapHandler(
    private val focusManager: FocusManager
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps looping until the pointer input is cancelled, so this call
        // suspends for the modifier's lifetime.
        detectTapGestures(onTap = { focusManager.clearFocus() })
    }
}
