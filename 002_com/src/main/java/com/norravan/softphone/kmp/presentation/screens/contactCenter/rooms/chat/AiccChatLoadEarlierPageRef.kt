/*
 * Adapts the view model's earlier-page load into a suspend function value that returns its Boolean
 * result.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal class AiccChatLoadEarlierPageRef(private val vm: AiccChatVM) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = vm.loadEarlierPage()
}
