/*
 * Wraps the view model's requestLeave call as a plain no-argument callback object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal class AiccChatRequestLeaveRef(private val vm: AiccChatVM) : () -> Unit {
    override fun invoke() = vm.requestLeave()
}
