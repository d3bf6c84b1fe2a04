package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceChatMessage

/**
 * Merges remote chat messages with the local system messages, sorted by timestamp.
 */
internal class ChatMessagesHandler(private val vm: ConferenceVM) {

    fun handle(remoteMessages: List<ConferenceChatMessage>) {
        // sortedBy is stable, so on equal timestamps local system messages stay ahead of remote
        // ones.
        val merged = (vm._state.value.localSystemMessages + remoteMessages).sortedBy { it.timestamp }
        vm._state.value = vm._state.value.copy(chatMessages = merged)
    }
}
