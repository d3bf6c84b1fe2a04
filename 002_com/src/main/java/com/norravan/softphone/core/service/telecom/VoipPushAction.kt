package com.norravan.softphone.core.service.telecom

/**
 * What the lifecycle must do for one push.
 */
sealed interface VoipPushAction {
    /** Report the incoming call and start ringing, then connect SIP. */
    data object RingAndConnect : VoipPushAction

    /** Report the incoming call with [reason], then tear it down. */
    data class ReportAndEnd(val reason: SystemCallEndReason) : VoipPushAction

    /** End an already-reported call that is still in RINGING. */
    data class EndRinging(val reason: SystemCallEndReason) : VoipPushAction

    /** A call is already reported: report again. */
    data object ReportAgain : VoipPushAction
}
