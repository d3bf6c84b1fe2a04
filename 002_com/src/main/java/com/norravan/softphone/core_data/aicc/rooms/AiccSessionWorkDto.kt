package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcomeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire shape of the AiccSessionWork; `outcome` is read and written with [AiccSessionWorkOutcomeSerializer].
 */
@Serializable
internal data class AiccSessionWorkDto(
    @SerialName("outcome")
    @Serializable(with = AiccSessionWorkOutcomeSerializer::class)
    val outcome: AiccSessionWorkOutcome = AiccSessionWorkOutcome.UNRECOGNIZED,
)
