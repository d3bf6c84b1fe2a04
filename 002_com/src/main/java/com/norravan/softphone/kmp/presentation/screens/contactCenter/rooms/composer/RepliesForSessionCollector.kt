package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatReplies

import kotlinx.coroutines.flow.FlowCollector

/**
 * Looks up the replies stored under [AiccChatReplies.key] for the room's session
 * and forwards that entry, or `null` when the map has none.
 */
class RepliesForSessionCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val roomId: String,
    private val sessionRootId: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is unchecked, so an upstream value that is not a Map throws ClassCastException here.
        val map = value as Map<*, *>
        // A missing key still emits null rather than skipping, so downstream sees the absence.
        collector.emit(map[AiccChatReplies.key(roomId, sessionRootId)])
    }
}
