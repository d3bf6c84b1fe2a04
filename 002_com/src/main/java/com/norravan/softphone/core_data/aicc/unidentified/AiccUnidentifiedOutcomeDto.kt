/*
 * Wire shape of a moderation reply: one outcome field read through its custom serializer, which
 * falls back to UNRECOGNIZED when the field is absent from the JSON.
 */
package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedOutcomeSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class AiccUnidentifiedOutcomeDto(
    @Serializable(with = AiccUnidentifiedOutcomeSerializer::class)
    val outcome: AiccUnidentifiedOutcome = AiccUnidentifiedOutcome.UNRECOGNIZED,
)
