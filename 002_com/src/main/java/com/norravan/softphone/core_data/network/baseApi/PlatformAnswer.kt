package com.norravan.softphone.core_data.network.baseApi

/**
 * HTTP status code and response body.
 */
class PlatformAnswer(
    val status: Int,
    val body: String
) {
    val isSuccess: Boolean get() = status in 200..299
    /**
     * Only 401 counts; 403 is neither success nor session rejection.
     */
    val isSessionRejected: Boolean get() = status == 401
}
