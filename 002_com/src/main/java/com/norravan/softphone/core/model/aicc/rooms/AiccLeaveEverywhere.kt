package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Result of leaving every joined room at once. [rooms] is how many rooms were cleared.
 */
@Serializable
data class AiccLeaveEverywhere(
    val rooms: Int = 0,
)
