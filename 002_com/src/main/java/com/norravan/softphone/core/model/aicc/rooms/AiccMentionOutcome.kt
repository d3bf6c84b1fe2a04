/*
 * Lists the outcomes of a mention, each with its serialized string, plus an UNRECOGNIZED entry
 * used as the serializer fallback.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccMentionOutcomeSerializer::class)
enum class AiccMentionOutcome(override val wire: String) : AiccWireValue {
    MEMBER("member"),
    JOINED("joined"),
    UNKNOWN("unknown"),
    FAILED("failed"),
    UNRECOGNIZED(""),
}
