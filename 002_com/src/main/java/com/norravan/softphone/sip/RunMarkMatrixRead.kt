/*
 * Sends a mark-as-read for one room event to the SIP core only if awaitInitialization(20_000L) and
 * isMatrixCoreAvailable both succeed. Otherwise, or if the core throws SipLibraryException, it
 * logs a warning and fails onComplete.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc.SipLibraryException
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.runMarkMatrixRead(
    impl: SipManagerImpl,
    roomId: String,
    eventId: String,
    callback: ((Result<Unit>) -> Unit)?,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // Only callback is given to the core, so onComplete runs only on the failure paths.
            impl.sipCore.markMatrixRead(roomId, eventId, callback)
        } catch (error: SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { RunMatrixCommandWarning }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
