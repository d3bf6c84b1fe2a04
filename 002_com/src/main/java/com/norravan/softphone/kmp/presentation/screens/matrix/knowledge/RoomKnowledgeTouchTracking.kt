/*
 * Watches pointer input in the Initial pass and sets the flag to true on each press without
 * consuming the event. The loop never exits by itself and runs until its coroutine is cancelled.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

/** Registra que el usuario ya ha tocado el panel. */
private suspend fun AwaitPointerEventScope.trackTouch(touched: MutableState<Boolean>) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press) touched.value = true
    }
}
