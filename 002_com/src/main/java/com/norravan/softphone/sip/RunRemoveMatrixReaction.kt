/*
 * Removes the reaction identified by reactionEventId in a room through the SIP core, if the engine
 * is initialized and the Matrix core is available. Failures, whether thrown by the core or from an
 * unready engine, are logged and sent to onComplete.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.runRemoveMatrixReaction(
    impl: SipManagerImpl,
    roomId: String,
    reactionEventId: String,
    callback: ((Result<Unit>) -> Unit)?,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // The result on success is delivered only through callback; a null onComplete means
            // failures are only logged.
            impl.sipCore.removeMatrixReaction(roomId, reactionEventId, callback)
        } catch (error: SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { RunMatrixCommandWarning }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
