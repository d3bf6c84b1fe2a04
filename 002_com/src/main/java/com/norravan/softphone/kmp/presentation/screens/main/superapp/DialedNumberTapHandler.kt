/*
 * Turns a long press in a Compose pointer-input scope into a write of true to the caller's shared
 * MutableState.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Opens the dialed-number menu on a long press. */
internal class DialedNumberTapHandler(private val menuOpen: MutableState<Boolean>) :
    PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only long presses change state, and this handler never sets the flag back to false.
        detectTapGestures(onLongPress = { menuOpen.value = true })
    }
}
