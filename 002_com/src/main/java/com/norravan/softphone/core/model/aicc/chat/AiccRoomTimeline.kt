package com.norravan.softphone.core.model.aicc.chat

/** The full timeline projection for the open room. */
data class AiccRoomTimeline(
    val roomId: String,
    val threadRoot: String?,
    val status: AiccRoomChatStatus,
    val error: AiccRoomChatError?,
    val messages: List<AiccChatMessage>,
    val threadReplies: Map<String, Int>,
    val names: Map<String, String>,
    val selfId: String?,
    val hasEarlier: Boolean,
    val loadingEarlier: Boolean,
    val historyLoading: Boolean,
    val threadLoading: Boolean,
    val reactions: Map<String, List<AiccReactionChip>>,
    val lookup: Map<String, AiccChatMessage>,
    val marks: Map<String, AiccReplyMark>,
    val typing: List<AiccAuthorLabel>,
    /** The per-message change marks, keyed by event id. */
    val changes: Map<String, AiccChangeMark> = emptyMap(),
    /** The user ids currently typing, beside the display-name [typing]. */
    val typingIds: List<String> = emptyList(),
    /** The messages the typing indicator is anchored to; empty when none. */
    val typingFrom: List<AiccChatMessage> = emptyList(),
)
