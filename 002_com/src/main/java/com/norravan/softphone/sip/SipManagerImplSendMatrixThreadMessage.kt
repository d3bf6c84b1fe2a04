package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.getLog

/**
 * Envía un mensaje en respuesta a un hilo
 */
internal suspend fun sendMatrixThreadMessage(
    manager: SipManagerImpl,
    roomId: String,
    threadRootId: String,
    message: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Same 20 s limit as the other Matrix senders. With a null onComplete, an unavailable engine
    // is only logged.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Only SipLibraryException becomes a failure result; other exceptions reach the caller.
        manager.sipCore.sendMatrixThreadMessage(roomId, threadRootId, message, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}
