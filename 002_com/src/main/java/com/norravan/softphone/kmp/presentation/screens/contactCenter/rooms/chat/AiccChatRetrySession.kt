/*
 * Exposes the view model's session retry as a no-argument callback, holding no other state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Retries the chat session.
 */
internal class AiccChatRetrySession(private val vm: AiccChatVM)
    : () -> Unit {
    override fun invoke() { vm.retrySession() }
}
