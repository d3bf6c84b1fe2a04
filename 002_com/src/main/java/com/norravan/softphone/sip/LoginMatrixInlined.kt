/*
 * Starts a Matrix password login once the SIP engine reports ready. Readiness and library failures
 * go to onComplete, while sipCore reports every other outcome through callback.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

suspend fun SipManagerImpl.loginMatrixInlined(
    userId: String,
    password: String,
    onComplete: ((Result<Unit>) -> Unit)?,
    callback: (Result<Unit>) -> Unit
) {
    val ready = awaitInitialization(20_000)
    // Both a timed-out wait and an unavailable Matrix core end here, before sipCore is touched.
    if (!ready || !isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]", SipManagerRunMatrixCommandLog)
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // onComplete is not called on this path, so the caller must rely on callback for success.
        sipCore.loginMatrix(userId, password, callback)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", LoginMatrixRunError(error))
        onComplete?.invoke(Result.failure(error))
    }
}
