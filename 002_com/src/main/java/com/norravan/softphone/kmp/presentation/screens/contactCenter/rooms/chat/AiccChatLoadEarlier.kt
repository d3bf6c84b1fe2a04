/*
 * Binds a view model to a no-argument callback that requests earlier messages.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Loads earlier messages.
 */
internal class AiccChatLoadEarlier(private val vm: AiccChatVM)
    : () -> Unit {
    override fun invoke() { vm.loadEarlier() }
}
