package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The result for one mentioned user id. */
@Serializable
data class AiccMentionResult(
    @SerialName("userId")
    val userId: String = "",
    @SerialName("outcome")
    @Serializable(with = AiccMentionOutcomeSerializer::class)
    val outcome: AiccMentionOutcome = AiccMentionOutcome.UNRECOGNIZED,
)
