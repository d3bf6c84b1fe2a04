/*
 * Maps library call error reasons onto the app's smaller set of reasons, and several names differ,
 * such as NO_ANSWER becoming NOT_ANSWERED and REJECTED becoming DECLINED.
 */
package com.norravan.softphone.sip.mappers

import com.eddyslarez.kmpsiprtc.data.models.CallErrorReason as EddyCallErrorReason
import com.norravan.softphone.core.model.sip.Reasons as AppReasons

fun EddyCallErrorReason.toReasonDomain(): AppReasons = when (this) {
    EddyCallErrorReason.BUSY -> AppReasons.BUSY
    EddyCallErrorReason.NO_ANSWER -> AppReasons.NOT_ANSWERED
    EddyCallErrorReason.REJECTED -> AppReasons.DECLINED
    EddyCallErrorReason.TEMPORARILY_UNAVAILABLE -> AppReasons.UNAVAILABLE
    EddyCallErrorReason.NOT_FOUND -> AppReasons.NOT_FOUND
    EddyCallErrorReason.FORBIDDEN -> AppReasons.FORBIDDEN
    // Authentication failures are reported as FORBIDDEN, so callers cannot tell them apart from a
    // plain FORBIDDEN.
    EddyCallErrorReason.AUTHENTICATION_FAILED -> AppReasons.FORBIDDEN
    EddyCallErrorReason.NETWORK_ERROR -> AppReasons.NETWORK
    EddyCallErrorReason.SERVER_ERROR -> AppReasons.SERVER_ERROR
    // Media errors and NONE have no distinct app reason and merge with UNKNOWN.
    EddyCallErrorReason.MEDIA_ERROR -> AppReasons.UNKNOWN
    EddyCallErrorReason.NONE -> AppReasons.UNKNOWN
    EddyCallErrorReason.UNKNOWN -> AppReasons.UNKNOWN
}
