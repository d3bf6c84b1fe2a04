/*
 * Logs out of Matrix once the SIP engine is ready. A not-ready engine or a SipLibraryException
 * thrown by sipCore reaches onComplete. A normal result arrives only through callback.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

suspend fun SipManagerImpl.logoutMatrixInlined(
    onComplete: ((Result<Unit>) -> Unit)?,
    callback: (Result<Unit>) -> Unit
) {
    val ready = awaitInitialization(20_000)
    // Any failed readiness check returns early with an IllegalStateException failure.
    if (!ready || !isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]", SipManagerRunMatrixCommandLog)
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Only SipLibraryException is caught, and other exceptions propagate to the caller.
        sipCore.logoutMatrix(callback)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", LogoutMatrixRunError(error))
        onComplete?.invoke(Result.failure(error))
    }
}
