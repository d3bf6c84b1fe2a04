package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

/**
 * Watches pointer events during the Initial pass and captures the position of the
 * latest secondary-button (right-click) press, so the image view can open its
 * context menu right at that point. The press is consumed once captured.
 */
internal suspend fun AwaitPointerEventScope.trackImageMenuPress(menuAt: MutableState<Offset?>) {
    while (true) {
        // The Initial pass sees the event before child handlers, so consuming the press here keeps
        // children from also reacting to the right-click.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            // With no changes this stores null, which clears any earlier menu position.
            menuAt.value = event.changes.firstOrNull()?.position
            event.changes.forEach { it.consume() }
        }
    }
}
