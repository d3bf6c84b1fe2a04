/*
 * Lists the possible outcomes of a no-reply request. Each entry carries its wire string, and
 * AiccNoReplyOutcomeSerializer encodes and decodes them.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccNoReplyOutcomeSerializer::class)
enum class AiccNoReplyOutcome(override val wire: String) : AiccWireValue {
    CLOSED("closed"),
    UNCHANGED("unchanged"),
    NOT_EMAIL("notEmail"),
    IN_WORK("inWork"),
    UNKNOWN_SESSION("unknownSession"),
    UNRECOGNIZED(""),
}
