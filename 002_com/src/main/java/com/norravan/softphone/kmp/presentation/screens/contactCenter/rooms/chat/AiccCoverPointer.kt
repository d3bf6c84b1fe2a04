package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer handler for the cover: it keeps awaiting every pointer event. */
private object AiccCoverPointer : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The loop runs inside a single awaitPointerEventScope, so events arriving between awaits
        // are not dropped.
        awaitPointerEventScope { aiccCoverPointerLoop() }
    }
}
