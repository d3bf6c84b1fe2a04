/*
 * Lists the possible outcomes of a rebind request. Each entry carries its wire string, and
 * AiccRebindOutcomeSerializer encodes and decodes them.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccRebindOutcomeSerializer::class)
enum class AiccRebindOutcome(override val wire: String) : AiccWireValue {
    REBOUND("rebound"),
    REASSIGNED("reassigned"),
    SAME_ROOM("sameRoom"),
    NOT_CANDIDATE("notCandidate"),
    CALL_BUSY("callBusy"),
    REFUSED("refused"),
    UNAVAILABLE("unavailable"),
    UNKNOWN_SESSION("unknownSession"),
    NOT_SERVED("notServed"),
    /**
     * This entry is reserved for wire values that match no other entry.
     */
    UNRECOGNIZED(""),
}
