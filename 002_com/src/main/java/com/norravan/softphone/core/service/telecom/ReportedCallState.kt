package com.norravan.softphone.core.service.telecom

/**
 * The state the app has already reported to Telecom for a SIP call.
 */
enum class ReportedCallState {
    /** Reported as an incoming call that is still ringing. */
    RINGING,

    /** Reported as an answered call. */
    ANSWERED,
}
