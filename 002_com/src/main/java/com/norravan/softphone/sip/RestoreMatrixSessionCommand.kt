/*
 * Restores a Matrix login from stored session data once the SIP engine is ready. It waits up to 20
 * s and checks the Matrix core, then calls loginMatrixFromStore with completion. A shutdown-time
 * library error, or the not-ready case, produces a failed Result on onComplete instead.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.restoreMatrixSessionCommand(
    impl: SipManagerImpl,
    onComplete: ((Result<Unit>) -> Unit)?,
    completion: ((Result<Unit>) -> Unit)?,
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            impl.sipCore.loginMatrixFromStore(completion)
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w("[SIP_MANAGER]") { EngineStartTimeoutMessage() }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
