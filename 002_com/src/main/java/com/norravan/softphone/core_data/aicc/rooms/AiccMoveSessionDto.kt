/*
 * Wraps the one serialized "outcome" key as an AiccMoveSessionOutcome, which
 * AiccMoveSessionOutcomeSerializer converts in both directions.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccMoveSessionOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccMoveSessionOutcomeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The UNRECOGNIZED default means a payload without an "outcome" key still decodes, leaving callers
 * to handle that value.
 */
@Serializable
internal data class AiccMoveSessionDto(
    @SerialName("outcome")
    @Serializable(with = AiccMoveSessionOutcomeSerializer::class)
    val outcome: AiccMoveSessionOutcome = AiccMoveSessionOutcome.UNRECOGNIZED,
)
