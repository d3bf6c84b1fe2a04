package com.norravan.softphone.core.service.telecom

/**
 * Normalized ways a telecom-managed call can end.
 */
enum class SystemCallEndReason {
    /** Remote side ended the established call. */
    REMOTE_ENDED,

    /** Incoming call ended without being connected. */
    UNANSWERED,

    /** Any unexpected failure. */
    FAILED,

    /** Account registered while ringing: another registered device answered. */
    ANSWERED_ELSEWHERE,

    /**
     * SystemCallPolicy never derives this value; it reaches decidePush only through
     * CallEnded.reason.
     */
    DECLINED_ELSEWHERE,
}
