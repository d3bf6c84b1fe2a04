package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Result of an anon-id bind, with its wire value.
 */
@Serializable(with = AiccBindOutcomeSerializer::class)
enum class AiccBindOutcome(override val wire: String) : AiccWireValue {
    /**
     * Keep these wire strings fixed; a changed one would decode as UNRECOGNIZED.
     */
    BOUND("bound"),
    UNKNOWN_ROOM("unknownRoom"),
    NOT_ANON("notAnon"),
    REFUSED("refused"),
    UNAVAILABLE("unavailable"),
    NOT_SERVED("notServed"),
    NOT_CANDIDATE("notCandidate"),

    /** Sink for a wire value this client build doesn't know. */
    UNRECOGNIZED(""),
}
