/*
 * Wraps the view model's loadEarlier call as a plain no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal class AiccChatLoadEarlierRef(private val vm: AiccChatVM) : () -> Unit {
    override fun invoke() = vm.loadEarlier()
}
