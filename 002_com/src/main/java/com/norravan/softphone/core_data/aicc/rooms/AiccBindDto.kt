/*
 * Decodes the outcome of a room bind call through a custom outcome serializer, falling back to
 * UNRECOGNIZED when the outcome field is absent.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcomeSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccBindDto(
    @SerialName("outcome")
    @Serializable(with = AiccBindOutcomeSerializer::class)
    val outcome: AiccBindOutcome = AiccBindOutcome.UNRECOGNIZED,
)
