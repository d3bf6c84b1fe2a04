/*
 * Performs a Matrix login from an existing access token. It first waits for the SIP engine to be
 * ready and reports startup or library failures to onComplete. Once sipCore accepts the request,
 * all later outcomes go through callback.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

suspend fun SipManagerImpl.loginMatrixWithTokenInlined(
    userId: String,
    accessToken: String,
    refreshToken: String?,
    homeserverUrl: String?,
    deviceId: String?,
    onComplete: ((Result<Unit>) -> Unit)?,
    callback: (Result<Unit>) -> Unit
) {
    val ready = awaitInitialization(20_000)
    // Failing either readiness check skips the login entirely, and callback is never invoked.
    if (!ready || !isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]", SipManagerRunMatrixCommandLog)
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Null refreshToken, homeserverUrl and deviceId are forwarded as null, so sipCore decides
        // the defaults.
        sipCore.loginMatrixWithToken(
            userId,
            accessToken,
            refreshToken,
            homeserverUrl,
            deviceId,
            callback
        )
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", LoginMatrixWithTokenRunError(error))
        onComplete?.invoke(Result.failure(error))
    }
}
