/*
 * Loops forever over pointer events in the Initial pass, and on each press with the secondary
 * button held it invokes the menu callback.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isSecondaryPressed

private suspend fun AwaitPointerEventScope.awaitSecondaryPress(onMenu: () -> Unit) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (
            event.type == PointerEventType.Press &&
            event.buttons.isSecondaryPressed
        ) {
            // Consuming in the Initial pass marks the press handled before child handlers see it.
            event.changes.forEach(PointerInputChange::consume)
            onMenu()
        }
    }
}
