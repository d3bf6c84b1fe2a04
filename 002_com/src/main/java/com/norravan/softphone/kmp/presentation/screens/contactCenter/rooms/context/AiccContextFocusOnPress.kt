package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

import com.norravan.softphone.kmp.platform.isDesktop

/** Desktop only: watches pointer events in the Initial pass and requests focus for
 *  [requester] on every press. Failures of the focus request are ignored. */
internal suspend fun AwaitPointerEventScope.requestFocusOnPress(requester: FocusRequester) {
    // Loops until the pointer-input coroutine is cancelled; awaitPointerEvent is the only
    // suspension point.
    while (true) {
        // The Initial pass runs before child handlers, and the event is not consumed, so children
        // still receive the press.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (isDesktop() && event.type == PointerEventType.Press) {
            runCatching { requester.requestFocus() }
        }
    }
}
