/*
 * Runs an endless pointer loop on the Initial pass, so a secondary-button press is seen and
 * consumed before any child handler gets it, and its position lands in shared state that the menu
 * reads.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

/** Stores the position of every secondary-button press and consumes it, so the context menu opens there. */
internal suspend fun AwaitPointerEventScope.trackContextMenuPresses(menuPosition: MutableState<Offset?>) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            // This is null when the event carries no changes.
            menuPosition.value = event.changes.firstOrNull()?.position
            event.changes.forEach { it.consume() }
        }
    }
}
