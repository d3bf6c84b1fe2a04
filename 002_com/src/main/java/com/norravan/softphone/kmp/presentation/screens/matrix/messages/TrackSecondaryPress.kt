package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

/**
 * Observes secondary presses on the initial pass and stores the
 * pointer position as the anchor of the row menu.
 */
private suspend fun AwaitPointerEventScope.trackSecondaryPress(
    menuAt: MutableState<Offset?>,
) {
    while (true) {
        // The initial pass sees events before child handlers do, so the menu anchor is set first.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type != PointerEventType.Press || !event.buttons.isSecondaryPressed) {
            continue
        }
        // An event with no changes clears the anchor to null.
        val position = event.changes.firstOrNull()?.position
        menuAt.value = position
        // The secondary press is consumed so later passes ignore it.
        event.changes.forEach { it.consume() }
    }
}
