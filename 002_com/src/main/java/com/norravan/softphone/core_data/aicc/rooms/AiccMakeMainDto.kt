/*
 * Carries a single value, outcome, read from the serialized key "outcome" and converted by
 * AiccMakeMainOutcomeSerializer instead of the default enum handling.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccMakeMainOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccMakeMainOutcomeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a payload has no "outcome" key, decoding still succeeds and the field falls back to
 * UNRECOGNIZED.
 */
@Serializable
internal data class AiccMakeMainDto(
    @SerialName("outcome")
    @Serializable(with = AiccMakeMainOutcomeSerializer::class)
    val outcome: AiccMakeMainOutcome = AiccMakeMainOutcome.UNRECOGNIZED,
)
