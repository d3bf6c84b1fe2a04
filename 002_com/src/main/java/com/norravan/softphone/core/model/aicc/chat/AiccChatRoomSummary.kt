/*
 * Per-room list entry: the last message, mention flags, read marks, typing users and the newest
 * reply time for each thread root.
 */
package com.norravan.softphone.core.model.aicc.chat

data class AiccChatRoomSummary(
    val roomId: String,
    val lastMessage: AiccChatMessage?,
    val mentioned: Boolean,
    val mentionedSessions: Set<String>,
    val readMarks: Map<String, Long>,
    val typing: List<String>,
    val threadLastAt: Map<String, Long>,
)
