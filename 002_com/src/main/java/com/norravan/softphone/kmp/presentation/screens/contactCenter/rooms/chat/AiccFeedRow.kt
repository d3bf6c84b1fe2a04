package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage

/**
 * One row of the request-feed:
 *  - [Day]        a day separator.
 *  - [Band]       a session-history band; [Band.latest] marks the newest one.
 *  - [Session]    a session-boundary row for a root message.
 *  - [Transcript] a call transcript for an entry.
 *  - [System]     a system notice.
 *  - [Message]    a chat message.
 */
sealed interface AiccFeedRow {
    /**
     * Identifies the row. Rows built around a message reuse that message's id, so their identity
     * changes only with the message.
     */
    val key: String

    /**
     * Day, band and transcript rows hold no message id, so the caller supplies their key.
     */
    data class Day(val label: String, override val key: String) : AiccFeedRow

    data class Band(val name: String, val latest: Boolean, override val key: String) : AiccFeedRow

    data class Session(val root: AiccChatMessage, val info: AiccSessionInfo) : AiccFeedRow {
        override val key get() = root.id
    }

    data class Transcript(val transcript: AiccCallTranscript, override val key: String) : AiccFeedRow

    data class System(val message: AiccChatMessage) : AiccFeedRow {
        override val key get() = message.id
    }

    data class Message(
        val message: AiccChatMessage,
        val continuation: Boolean,
        val continued: Boolean,
        val threadReplies: Int,
    ) : AiccFeedRow {
        override val key get() = message.id
    }
}
