/*
 * Pins one room event through the SIP core once the engine is initialized and the Matrix core is
 * available. A SipLibraryException from the core, or an unready engine, is logged and reported as
 * a failure to onComplete.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.runPinMatrixMessage(
    impl: SipManagerImpl,
    roomId: String,
    eventId: String,
    callback: ((Result<Unit>) -> Unit)?,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // On success onComplete is never called here; the outcome goes only through callback.
            impl.sipCore.pinMatrixMessage(roomId, eventId, callback)
        } catch (error: SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { RunMatrixCommandWarning }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
