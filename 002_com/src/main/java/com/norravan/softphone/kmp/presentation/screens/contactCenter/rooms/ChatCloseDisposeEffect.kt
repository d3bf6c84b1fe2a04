/*
 * Compose DisposableEffect result that closes the chat room when the effect leaves composition or
 * restarts.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatVM

class ChatCloseDisposeEffect(private val chat: AiccChatVM) : DisposableEffectResult {
    override fun dispose() {
        chat.closeRoom()
    }
}
