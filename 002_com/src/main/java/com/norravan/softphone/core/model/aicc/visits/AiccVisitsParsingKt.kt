@file:JvmName("AiccVisitsParsingKt")

package com.norravan.softphone.core.model.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccFailure

private const val NOT_FOUND = 404
private val SUCCESS_CODES = 200..299

/**
 * Map AICC failures to visit-domain errors.
 * Network → Offline; Unexpected with 404 or a success code → Unavailable; anything else → Rejected.
 */
fun aiccVisitsErrorOf(failure: AiccFailure): AiccVisitsError = when (failure) {
    is AiccFailure.Network -> AiccVisitsError.Offline
    is AiccFailure.Unexpected ->
        if (failure.httpCode == NOT_FOUND || (failure.httpCode ?: 0) in SUCCESS_CODES) {
            // A 2xx code here means the call succeeded but the body was unusable. A null code is
            // treated as 0, so it falls through to Rejected.
            AiccVisitsError.Unavailable
        } else {
            AiccVisitsError.Rejected(failure.reason, failure.httpCode, failure.reasonMsg)
        }
    else -> AiccVisitsError.Rejected(failure.reason, failure.httpCode, failure.reasonMsg)
}
