package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.getLog

/**
 * Envía un mensaje a una sala Matrix.
 */
internal suspend fun sendMatrixMessage(
    manager: SipManagerImpl,
    roomId: String,
    message: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Waits at most 20 s. If either check fails, onComplete gets a failure instead of the message
    // being sent.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Only a SipLibraryException thrown here is reported through onComplete.
        manager.sipCore.sendMatrixMessage(roomId, message, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}
