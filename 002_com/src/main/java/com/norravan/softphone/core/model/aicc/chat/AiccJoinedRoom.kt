package com.norravan.softphone.core.model.aicc.chat

/**
 * Defaults set partial false, asserting messages reach room creation, and linearFrom null; callers
 * with a truncated page must pass partial explicitly.
 */
data class AiccJoinedRoom(
    val messages: List<AiccChatMessage>,
    val prevBatch: String?,
    val reactions: Map<String, AiccRoomReaction>,
    val edits: Map<String, AiccMessageEdit> = emptyMap(),
    /** targetId -> redacted original message, to render a tombstone. */
    val removed: Map<String, AiccChatMessage> = emptyMap(),
    /** True when [messages] does not reach back to room creation. */
    val partial: Boolean = false,
    /** Quote-reply parents that could not yet be threaded onto their quote. */
    val detached: Set<String> = emptySet(),
    /** Epoch seconds of the oldest user message in [messages] when the
     *  whole span is gap-free end-to-end, null when internally split. */
    val linearFrom: Long? = null
)
