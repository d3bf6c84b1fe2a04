package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

import com.norravan.softphone.kmp.platform.isDesktop

private suspend fun AwaitPointerEventScope.focusRootOnDesktopPress(
    focusWithin: MutableState<Boolean>,
    rootFocus: FocusRequester,
) {
    // This never returns normally and ends only when the pointer coroutine is cancelled.
    while (true) {
        // The Initial pass sees the press before child handlers do, and the event is not consumed.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // On desktop, a press while focus is outside Tiled Rooms pulls focus
        // back to the root; failures to request focus are ignored.
        if (!isDesktop() ||
            event.type != PointerEventType.Press ||
            focusWithin.value
        ) {
            continue
        }
        runCatching { rootFocus.requestFocus() }
    }
}
