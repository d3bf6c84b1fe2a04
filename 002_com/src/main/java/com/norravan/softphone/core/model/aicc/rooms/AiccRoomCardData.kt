package com.norravan.softphone.core.model.aicc.rooms

/**
 * Display data of a room card and its sessions.
 */
data class AiccRoomCardData(
    val dimmed: Boolean,
    val attention: Boolean,
    val sessions: List<AiccSessionRow>,
    /** Why the card needs attention; null when there is no such reason. */
    val attentionReason: AiccMissedReason? = null,
)
