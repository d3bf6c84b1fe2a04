/*
 * Holds the decoded reply to a contragent creation request, read by kotlinx.serialization, with
 * custom serializers for the outcome and binding fields.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload that lacks any key still decodes: a missing outcome
 * becomes UNRECOGNIZED and the other fields stay null.
 */
@Serializable
data class AiccCreateContragentResult(
    @SerialName("outcome")
    @Serializable(AiccCreateContragentOutcomeSerializer::class)
    val outcome: AiccCreateContragentOutcome = AiccCreateContragentOutcome.UNRECOGNIZED,
    @SerialName("contragentId")
    val contragentId: String? = null,
    @SerialName("reason")
    val reason: String? = null,
    @SerialName("binding")
    @Serializable(AiccCentralBindStateSerializer::class)
    val binding: AiccCentralBindState? = null,
    @SerialName("owner")
    val owner: AiccContragentOwner? = null,
)
