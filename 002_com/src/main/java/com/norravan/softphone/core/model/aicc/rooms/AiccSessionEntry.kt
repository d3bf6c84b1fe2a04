/*
 * Serializable link from a room to its session and participants.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Defaults let input that omits any field still decode.
 */
@Serializable
data class AiccSessionEntry(
    val roomId: String = "",
    val sessionId: String = "",
    val participants: List<String> = emptyList(),
)
