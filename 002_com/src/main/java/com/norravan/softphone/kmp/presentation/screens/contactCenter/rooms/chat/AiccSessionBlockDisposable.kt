package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage

/** Clears the typing board's entry for [message] when the block leaves composition. */
private class AiccSessionBlockDisposable(
    private val board: AiccTypingBoard?,
    private val message: AiccChatMessage,
) : DisposableEffectResult {
    override fun dispose() {
        // Dispose runs when the effect leaves composition or its keys change. Writing null clears
        // this message's entry, and a null board skips the clear.
        board?.put(message.id, null)
    }
}
