/*
 * Exposes the view model's card retry as a no-argument callback, holding no other state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Retries sending the card.
 */
internal class AiccChatRetryCard(private val vm: AiccChatVM)
    : () -> Unit {
    override fun invoke() { vm.retryCard() }
}
