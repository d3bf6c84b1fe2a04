package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Registry of the rooms in which the agent is in COMMENT mode (`roomId` → COMMENT).
 * Only COMMENT is recorded: rooms without an entry are in the default mode (= CLIENT).
 */
class AiccReplyModeRegistry {

    private val comments = MutableStateFlow<Set<String>>(emptySet())
    val commentRooms: StateFlow<Set<String>> = comments.asStateFlow()

    /** Send mode of the agent in `roomId` (default CLIENT). */
    fun modeOf(roomId: String): AiccReplyMode =
        if (roomId in comments.value) AiccReplyMode.COMMENT else AiccReplyMode.CLIENT

    /** Record the mode of the agent in `roomId` (CLIENT = default ⇒ no entry). */
    fun set(roomId: String, mode: AiccReplyMode) {
        // update retries on a concurrent change, so simultaneous toggles in different rooms both
        // persist; removing an absent room changes nothing.
        comments.update { if (mode == AiccReplyMode.COMMENT) it + roomId else it - roomId }
    }

    /** Empty the registry. */
    fun clear() {
        // Every room reverts to CLIENT.
        comments.value = emptySet()
    }
}
