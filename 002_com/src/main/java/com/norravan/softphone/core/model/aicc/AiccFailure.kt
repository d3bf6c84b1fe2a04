package com.norravan.softphone.core.model.aicc

/**
 * Failure cases of an authenticated AICC call, as typed data. `reason` /
 * `reasonMsg` stay null when the response didn't carry them.
 */
public sealed interface AiccFailure {

    /**
     * Null only for Network; Unauthorized and Forbidden fix it at 401 and 403, the rest take the
     * response's status.
     */
    val httpCode: Int?
    /** Raw server reason string. */
    val reason: String?
    /** The server's reason message, if any. */
    val reasonMsg: AiccServerMsg?
        get() = null

    /** HTTP 401. */
    public data class Unauthorized(
        override val reason: String? = null,
        override val reasonMsg: AiccServerMsg? = null,
    ) : AiccFailure {
        /**
         * A getter, not a constructor property, so it can never differ from 401 and takes no part
         * in equals or copy.
         */
        override val httpCode: Int
            get() = 401
    }

    /** HTTP 403. */
    public data class Forbidden(
        override val reason: String? = null,
        override val reasonMsg: AiccServerMsg? = null,
    ) : AiccFailure {
        /**
         * Fixed the same way as in Unauthorized.
         */
        override val httpCode: Int
            get() = 403
    }

    /** 5xx — server-side failure. */
    public data class Server(
        override val httpCode: Int,
        override val reason: String? = null,
        override val reasonMsg: AiccServerMsg? = null,
    ) : AiccFailure

    /** Network-level failure; no HTTP code. */
    public data class Network(
        override val reason: String? = null,
        override val reasonMsg: AiccServerMsg? = null,
    ) : AiccFailure {
        override val httpCode: Int?
            get() = null
    }

    /** Any other unexpected HTTP status. */
    public data class Unexpected(
        override val httpCode: Int?,
        override val reason: String? = null,
        override val reasonMsg: AiccServerMsg? = null,
    ) : AiccFailure
}
