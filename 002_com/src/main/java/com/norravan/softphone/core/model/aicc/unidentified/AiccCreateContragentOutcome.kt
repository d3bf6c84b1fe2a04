package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue

import kotlinx.serialization.Serializable

/**
 * Contragent creation outcome (AICC Unidentified tab).
 *
 * UNRECOGNIZED (`""`) is handed to [AiccCreateContragentOutcomeSerializer] as its fallback entry.
 */
@Serializable(with = AiccCreateContragentOutcomeSerializer::class)
enum class AiccCreateContragentOutcome(override val wire: String) : AiccWireValue {
    /**
     * CREATED and REFUSED share wire strings with AiccContragentOwnerStatus, but each enum has its
     * own serializer.
     */
    CREATED("created"),
    REFUSED("refused"),
    UNAVAILABLE("unavailable"),
    /**
     * Wire strings are camelCase, unlike constant names, so compare against wire.
     */
    NOT_CANDIDATE("notCandidate"),
    UNKNOWN_CONTACT("unknownContact"),
    PENDING("pending"),
    EXISTING("existing"),
    UNRECOGNIZED(""),
}
