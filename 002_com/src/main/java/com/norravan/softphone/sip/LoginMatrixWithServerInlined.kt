/*
 * Runs a Matrix login against an explicit homeserver URL after the SIP engine is ready. Startup
 * and SipLibraryException failures reach onComplete. A successful hand-off leaves every further
 * result to callback.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

suspend fun SipManagerImpl.loginMatrixWithServerInlined(
    userId: String,
    password: String,
    homeserverUrl: String,
    onComplete: ((Result<Unit>) -> Unit)?,
    callback: (Result<Unit>) -> Unit
) {
    // The wait is bounded by 20_000, and false means initialization did not finish within it.
    val ready = awaitInitialization(20_000)
    if (!ready || !isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]", SipManagerRunMatrixCommandLog)
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // homeserverUrl is passed through unchecked, so sipCore sees even a blank value.
        sipCore.loginMatrixWithServer(userId, password, homeserverUrl, callback)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", LoginMatrixWithServerRunError(error))
        onComplete?.invoke(Result.failure(error))
    }
}
