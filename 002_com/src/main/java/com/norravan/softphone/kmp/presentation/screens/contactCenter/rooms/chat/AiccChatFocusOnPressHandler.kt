package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Requests focus on every pointer press seen in the Initial pass. The event is
 * not consumed, so the press still reaches the content beneath. Best-effort: a
 * failing focus request is ignored.
 */
internal class AiccChatFocusOnPressHandler(private val focus: FocusRequester) : PointerInputEventHandler {
    /**
     * The Initial pass runs from parent to child, so this handler sees a press before any handler
     * beneath it.
     */
    override suspend fun PointerInputScope.invoke() = awaitPointerEventScope {
                // Loops until the pointer-input coroutine is cancelled, handling one event per
                // pass.
                while (true) {
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    if (event.type == PointerEventType.Press) {
                        runCatching { focus.requestFocus() }
                    }
                }
            }
}
