/*
 * Wire shape of a rebind response; the outcome goes through its custom serializer, and an absent
 * field decodes as UNRECOGNIZED.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRebindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRebindOutcomeSerializer

import kotlinx.serialization.Serializable

@Serializable
data class AiccRebindDto(
    @Serializable(with = AiccRebindOutcomeSerializer::class)
    val outcome: AiccRebindOutcome = AiccRebindOutcome.UNRECOGNIZED,
)
