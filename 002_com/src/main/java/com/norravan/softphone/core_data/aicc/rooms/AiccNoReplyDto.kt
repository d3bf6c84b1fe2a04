/*
 * Maps the serialized "outcome" key onto an AiccNoReplyOutcome, with AiccNoReplyOutcomeSerializer
 * doing the conversion.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcomeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If "outcome" is absent from the input, the default UNRECOGNIZED is used, so decoding does not
 * fail on that key.
 */
@Serializable
internal data class AiccNoReplyDto(
    @SerialName("outcome")
    @Serializable(with = AiccNoReplyOutcomeSerializer::class)
    val outcome: AiccNoReplyOutcome = AiccNoReplyOutcome.UNRECOGNIZED,
)
