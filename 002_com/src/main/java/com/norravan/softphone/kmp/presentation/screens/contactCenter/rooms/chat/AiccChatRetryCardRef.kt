/*
 * Wraps the view model's retryCard call as a plain no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal class AiccChatRetryCardRef(private val vm: AiccChatVM) : () -> Unit {
    override fun invoke() = vm.retryCard()
}
