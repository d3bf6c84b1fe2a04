/*
 * Adds an emoji reaction to one room event through the SIP core when the engine is ready. Core
 * SipLibraryExceptions and an unready engine are logged, and onComplete receives the failure.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.runReactToMatrixMessage(
    impl: SipManagerImpl,
    roomId: String,
    eventId: String,
    emoji: String,
    callback: ((Result<Unit>) -> Unit)?,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Because of &&, isMatrixCoreAvailable is checked only after awaitInitialization(20_000L)
    // returns true; the readiness checks use the receiver, while the core call goes through impl.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            impl.sipCore.reactToMatrixMessage(roomId, eventId, emoji, callback)
        } catch (error: SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { RunMatrixCommandWarning }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
