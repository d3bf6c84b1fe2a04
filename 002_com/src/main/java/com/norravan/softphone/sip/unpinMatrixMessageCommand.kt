/*
 * Unpins a Matrix room event through the SIP core once the engine is up. Failures are reported
 * through the optional callback instead of being thrown.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.getLog

internal suspend fun unpinMatrixMessageCommand(
    receiver: SipManagerImpl,
    roomId: String,
    eventId: String,
    onComplete: ((Result<Unit>) -> Unit)?,
) {
    // Waits with a 20000L limit for initialization. On timeout or missing Matrix support, the
    // callback gets an IllegalStateException.
    if (!receiver.awaitInitialization(20000L) || !receiver.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP aún no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }

    try {
        receiver.sipCore.unpinMatrixMessage(roomId, eventId, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        // Only library exceptions are caught and handed to the callback. Any other exception
        // propagates to the caller.
        getLog().w("[SIP_MANAGER]") {
            "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
        }
        onComplete?.invoke(Result.failure(error))
    }
}
