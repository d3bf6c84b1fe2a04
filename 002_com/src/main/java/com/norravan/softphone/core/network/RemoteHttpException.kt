package com.norravan.softphone.core.network

/**
 * HTTP error response.
 * [code] is the HTTP status (401, 404, 500, …).
 */
class RemoteHttpException(
    val code: Int,
    message: String = "HTTP $code",
) : Exception(message) {

    /**
     * Only 5xx counts as a server error; 4xx codes such as 401 or 404 give false.
     */
    val isServerError: Boolean get() = code in 500..599
}
