/*
 * Deserializes a reopen response whose outcome is decoded by AiccReopenOutcomeSerializer; when the
 * outcome field is absent it defaults to UNRECOGNIZED.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccReopenOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccReopenOutcomeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class AiccReopenDto(
    @Serializable(with = AiccReopenOutcomeSerializer::class)
    val outcome: AiccReopenOutcome = AiccReopenOutcome.UNRECOGNIZED,
)
