/*
 * Hangs up a Matrix call by id once the SIP engine has started, and reports startup failures and
 * library errors through onComplete.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun runHangupMatrixCall(
    manager: SipManagerImpl,
    impl: SipManagerImpl,
    callId: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // The check short-circuits: if awaitInitialization(20000L) returns false,
    // isMatrixCoreAvailable is never called. Either failure reports an IllegalStateException and
    // skips the hangup.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]") { "El motor SIP aún no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Only SipLibraryException is caught and reported as a failure, and any other exception
        // reaches the caller. On the normal path, onComplete is passed on to sipCore, which
        // decides when it fires.
        impl.sipCore.hangupMatrixCall(callId, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", HangupMatrixCallShutdownLog(error))
        onComplete?.invoke(Result.failure(error))
    }
}
