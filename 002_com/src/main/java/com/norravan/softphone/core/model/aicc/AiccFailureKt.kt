@file:JvmName("AiccFailureKt")

package com.norravan.softphone.core.model.aicc

/**
 * Map a non-success HTTP status (+ the server reason string) to an [AiccFailure].
 */
public fun aiccFailureOf(
    statusCode: Int,
    reason: String?,
    reasonMsg: AiccServerMsg? = null,
): AiccFailure = when (statusCode) {
    // Only 401, 403 and 5xx get their own types; 3xx, other 4xx and even 2xx become Unexpected.
    401 -> AiccFailure.Unauthorized(reason, reasonMsg)
    403 -> AiccFailure.Forbidden(reason, reasonMsg)
    in 500..599 -> AiccFailure.Server(statusCode, reason, reasonMsg)
    else -> AiccFailure.Unexpected(statusCode, reason, reasonMsg)
}
