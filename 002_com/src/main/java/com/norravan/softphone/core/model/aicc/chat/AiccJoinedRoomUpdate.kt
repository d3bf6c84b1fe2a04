/*
 * Holds one joined room's part of a sync update: timeline events with a paging token and limited
 * flag, state events, the two unread counts, an optional string-to-count map, and account-data and
 * ephemeral events.
 */
package com.norravan.softphone.core.model.aicc.chat

/**
 * Lists default to empty and scalars to null, so a room with an absent section can be built
 * without passing that field.
 */
data class AiccJoinedRoomUpdate(
    val timeline: List<AiccMatrixEvent> = emptyList(),
    val prevBatch: String? = null,
    val limited: Boolean? = null,
    val state: List<AiccMatrixEvent> = emptyList(),
    val highlightCount: Int? = null,
    val notificationCount: Int? = null,
    val threadHighlights: Map<String, Int>? = null,
    val accountData: List<AiccBasicEvent> = emptyList(),
    val ephemeral: List<AiccBasicEvent> = emptyList(),
    /** Defaults to true when either unread count is present. */
    val countsSent: Boolean = (highlightCount != null || notificationCount != null),
)
