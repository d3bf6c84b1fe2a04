package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Pending reply requests, keyed by room and session root.
 */
object AiccChatReplies {
    private val state = MutableStateFlow<Map<String, AiccReplyRequest>>(emptyMap())
    private var serial = 0

    val requests: StateFlow<Map<String, AiccReplyRequest>> = state.asStateFlow()

    /**
     * A null and an empty session root give the same key: ("r1", null) and ("r1", "") both become
     * "r1|".
     */
    fun key(roomId: String, sessionRootId: String?): String = "$roomId|${sessionRootId.orEmpty()}"

    /**
     * Records a reply request; every call bumps the serial, even a repeat for the same key.
     */
    fun request(
        roomId: String,
        sessionRootId: String?,
        eventId: String,
    ) {
        // The fresh serial makes a repeated request unequal to the stored one, so the StateFlow
        // still emits it.
        val next = AiccReplyRequest(roomId, sessionRootId, eventId, ++serial)
        // Replaces any pending request under the same key.
        state.update { it + (key(roomId, sessionRootId) to next) }
    }

    fun current(
        roomId: String,
        sessionRootId: String?,
    ): AiccReplyRequest? = state.value[key(roomId, sessionRootId)]

    fun consume(
        roomId: String,
        sessionRootId: String?,
    ) = state.update { it - key(roomId, sessionRootId) }

    /** Drop any pending reply request. */
    fun clear() {
        state.value = emptyMap()
    }
}
