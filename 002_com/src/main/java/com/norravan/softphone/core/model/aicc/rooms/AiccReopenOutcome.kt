package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccReopenOutcomeSerializer::class)
enum class AiccReopenOutcome(override val wire: String) : AiccWireValue {
    /** A closed session was reopened. */
    REOPENED("reopened"),

    /** The session is still open. */
    OPEN("open"),

    CHAIN_OPEN("chainOpen"),

    /** The row is not an email. */
    NOT_EMAIL("notEmail"),

    /** No such session. */
    UNKNOWN_SESSION("unknownSession"),
    /**
     * The fallback entry passed to AiccReopenOutcomeSerializer, so keep it last and unmatched.
     */
    UNRECOGNIZED(""),
}
