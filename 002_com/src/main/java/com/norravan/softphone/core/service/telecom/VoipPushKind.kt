package com.norravan.softphone.core.service.telecom

/** Pure push input for [SystemCallPolicy.decidePush]. */
sealed interface VoipPushKind {
    data object IncomingCall : VoipPushKind
    /**
     * The reason is passed unchanged into ReportAndEnd or EndRinging.
     */
    data class CallEnded(val reason: SystemCallEndReason) : VoipPushKind
}
