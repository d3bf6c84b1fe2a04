package com.norravan.softphone.core.model.aicc.rooms

/**
 * Result of a session event-stream load.
 */
data class AiccSessionEvents(
    val events: List<AiccSessionEventLine>,
    val keptHours: Double,
    val complete: Boolean,
)
