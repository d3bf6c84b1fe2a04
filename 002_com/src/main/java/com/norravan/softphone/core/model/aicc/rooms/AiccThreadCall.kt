/*
 * Holds a thread's call state as five boolean flags and three optional timestamp strings.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Timestamps missing from the input decode as null.
 */
@Serializable
data class AiccThreadCall(
    val live: Boolean,
    val answered: Boolean,
    val answerExpected: Boolean,
    val ringingMine: Boolean,
    val answeredMine: Boolean,
    val answeredAt: String? = null,
    val endedAt: String? = null,
    val queuedAt: String? = null,
)
