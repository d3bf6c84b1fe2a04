/*
 * Suspends on the manager's call list until the call with the given id settles, and returns the
 * list snapshot that satisfied the check.
 */
package com.norravan.softphone.sip

import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

// Completes once the call has vanished after being seen, or has reached a settled state.
internal suspend fun awaitConnectedCall(
    manager: SipManagerImpl,
    observedCall: Ref.BooleanRef,
    callId: String,
): List<SipCall> = manager._calls.first { calls ->
    val call = calls.firstOrNull { it.callId == callId }
    // The flag lives in a caller-owned Ref, so it persists across emissions. For example, lists
    // [], then [A in an unlisted state], then [] complete only on the third.
    if (call != null) observedCall.element = true
    (observedCall.element && call == null) || call?.state in setOf(
        SipCallStates.CONNECTED,
        SipCallStates.STREAMS_RUNNING,
        SipCallStates.PAUSING,
        SipCallStates.PAUSED,
        SipCallStates.ERROR,
        SipCallStates.ENDED,
        SipCallStates.RELEASED,
    )
}
