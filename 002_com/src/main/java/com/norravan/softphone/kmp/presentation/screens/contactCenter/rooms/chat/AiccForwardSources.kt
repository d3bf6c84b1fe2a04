/*
 * Remembers which Stories ask each forwarded chat message came from. record stores a source under
 * a key of room, trimmed sender, body and file id, and of rebuilds that key from a chat message to
 * find it again. All calls share one state flow, which clear empties.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccForwardSource
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskMessage
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesRoom
import com.norravan.softphone.core.model.aicc.chat.storiesForwardSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-memory map of forwarded Stories messages to their source.
 */
object AiccForwardSources {

    /**
     * All four fields must be equal to match, so a null fileId only matches another message that
     * has no file.
     */
    private data class Key(
        val roomId: String,
        val senderName: String,
        val body: String,
        val fileId: String?,
    )

    private val sources = MutableStateFlow<Map<Key, AiccForwardSource>>(emptyMap())

    /** Matched on room, sender and content; only the 50 most recent entries are kept. */
    fun record(room: AiccStoriesRoom, id: Int, message: AiccStoriesAskMessage) {
        val source = storiesForwardSource(AiccStoriesAsk(id, room.clientRoomId, room.roomName, message))
        val key = Key(
            roomId = room.analysisRoomId,
            senderName = message.senderName.trim(),
            body = message.body,
            fileId = message.file?.fileId,
        )
        /**
         * Removing the key before re-adding it moves it to the end of the insertion order, so
         * takeLast(50) drops the oldest. With 50 entries, a new key evicts the first one, while
         * re-recording an existing key evicts nothing.
         */
        sources.update { map ->
            (map - key + (key to source)).entries.toList().takeLast(50).associate { it.key to it.value }
        }
    }

    fun of(roomId: String, message: AiccChatMessage): AiccForwardSource? {
        // A message without forwardedFrom is not a forward, so it returns null without a lookup.
        val sender = message.forwardedFrom ?: return null
        return sources.value[Key(roomId, sender, message.body, message.file?.fileId)]
    }

    fun clear() { sources.value = emptyMap() }
}
