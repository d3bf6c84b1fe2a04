/*
 * Feeds RTC chat messages to one shared ChatMessagesHandler, and collectLatest cancels an
 * unfinished handle call as soon as a newer message arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.flow.collectLatest

internal class ChatMessagesCollector(
    private val vm: ConferenceVM
) {
    suspend fun run() {
        vm.rtcController.chatMessages.collectLatest(ChatMessagesHandler(vm)::handle)
    }
}
