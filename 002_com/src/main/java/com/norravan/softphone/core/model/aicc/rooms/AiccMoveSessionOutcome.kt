/*
 * Lists the possible outcomes of moving a session between rooms. Each entry carries its wire
 * string, and AiccMoveSessionOutcomeSerializer encodes and decodes them.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccMoveSessionOutcomeSerializer::class)
enum class AiccMoveSessionOutcome(override val wire: String) : AiccWireValue {
    MOVED("moved"),
    NOT_CANDIDATE("notCandidate"),
    SAME_ROOM("sameRoom"),
    CALL_BUSY("callBusy"),
    UNAVAILABLE("unavailable"),
    UNKNOWN_SESSION("unknownSession"),
    NOT_SERVED("notServed"),
    REASSIGNED("reassigned"),
    /**
     * This entry is the one passed to the serializer as its fallback.
     */
    UNRECOGNIZED(""),
}
