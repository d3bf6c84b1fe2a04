package com.norravan.softphone.core.model.aicc

/**
 * Outcome of one API call.
 *
 * [Success] carries the HTTP status and the decoded value; [Failure] carries the mapped [AiccFailure].
 *
 * Each variant carries at most one payload generic: success carries the decoded body ([value]), failure carries the mapped failure.
 */
sealed interface AiccResult<out T> {
    /**
     * Successful call; [value] is the decoded body.
     * [httpCode] is the HTTP status carried by the exchange that produced this outcome.
     */
    data class Success<out T>(val httpCode: Int, val value: T) : AiccResult<T>

    /**
     * Failed call; [failure] describes why.
     */
    data class Failure(val failure: AiccFailure) : AiccResult<Nothing>
}
