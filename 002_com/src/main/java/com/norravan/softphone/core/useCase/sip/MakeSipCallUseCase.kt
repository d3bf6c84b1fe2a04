package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.CallAlreadyInProgressException
import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.model.sip.OutgoingCallDidNotStartException
import com.norravan.softphone.core.model.sip.OutgoingCallFailure
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.canPlaceOutgoingCall
import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlin.time.Duration.Companion.seconds

/**
 * Place an outgoing call through a single entry point.
 *
 * Two safety rules:
 *
 * 1. Serialize dial attempts so two callers can't both pass the
 *    pre-check in the same instant and produce two concurrent
 *    `makeCall()` calls.
 *
 * 2. Only report success once the new outgoing call appears in
 *    [SipManager.calls] or a new outgoing-call failure is reported;
 *    otherwise fail after [callStartTimeout].
 */
class MakeSipCallUseCase(
    private val sipManager: SipManager,
    private val callStartTimeout: kotlin.time.Duration = DEFAULT_CALL_START_TIMEOUT,
) {

    private val mutex = Mutex()

    suspend operator fun invoke(param: MakeCallParam?): Result<Unit> {
        // A null param is a no-op and counts as success; nothing is dialed.
        if (param == null) return Result.success(Unit)

        // tryLock so a second dial attempt fails fast instead of queueing
        // behind an in-flight call's START-wait.
        if (!mutex.tryLock()) return Result.failure(CallAlreadyInProgressException())

        try {
            // Pre-check inside the lock to avoid the check-then-dial
            // race against another in-flight dial.
            if (!canPlaceOutgoingCall(sipManager.calls.value)) {
                return Result.failure(CallAlreadyInProgressException())
            }

            // Snapshot both before dialing, so a call or failure that already existed is never
            // mistaken for the outcome of this dial.
            val callsBefore = sipManager.calls.value
            val failureBefore = sipManager.lastOutgoingCallFailure.value
            sipManager.makeCall(param.phoneNumber, param.sipAccount)
            return when (awaitOutgoingStart(callsBefore, failureBefore)) {
                OutgoingStart.APPEARED,
                OutgoingStart.STICKY_FAILURE -> Result.success(Unit)
                OutgoingStart.TIMED_OUT -> Result.failure(OutgoingCallDidNotStartException())
            }
        } finally {
            // Unlock in finally so an early return, a timeout or an exception from makeCall never
            // leaves the mutex held, which would make tryLock reject every later dial.
            mutex.unlock()
        }
    }

    private suspend fun awaitOutgoingStart(
        callsBefore: List<SipCall>,
        failureBefore: OutgoingCallFailure?,
    ): OutgoingStart =
        withTimeoutOrNull(callStartTimeout) {
            // Emits whenever either source changes and stops at the first state holding a new
            // outgoing call or a newly reported failure.
            sipManager.calls
                .combine(sipManager.lastOutgoingCallFailure) { calls, failure ->
                    val outgoing = calls.findNewOutgoing(callsBefore)
                    // Compared with the snapshot so a failure left over from an earlier dial does
                    // not end the wait; null means no failure yet.
                    val failed = failure != null && failure != failureBefore
                    outgoing to failed
                }
                .first { (outgoing, failed) -> outgoing != null || failed }
        }
            ?.let { (outgoing, _) ->
                if (outgoing != null) OutgoingStart.APPEARED else OutgoingStart.STICKY_FAILURE
            }
            ?: OutgoingStart.TIMED_OUT

    private fun List<SipCall>.findNewOutgoing(callsBefore: List<SipCall>): SipCall? =
        firstOrNull { call ->
            call.dir == SipCallDirs.OUTGOING && call.isNewCall(callsBefore)
        }

    /**
     * Match by callId when there is one; otherwise fall back to equality against the earlier list.
     */
    private fun SipCall.isNewCall(callsBefore: List<SipCall>): Boolean =
        callId?.let { id -> callsBefore.none { it.callId == id } } ?: (this !in callsBefore)

    private enum class OutgoingStart {
        APPEARED,
        STICKY_FAILURE,
        TIMED_OUT,
    }

    private companion object {
        private val DEFAULT_CALL_START_TIMEOUT: kotlin.time.Duration = 2.seconds
    }
}
