package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.getLog

/**
 * Envía una respuesta (reply) a un mensaje específico de Matrix
 *
 * La ejecución se difiere hasta que el motor SIP haya arrancado.
 */
internal suspend fun sendMatrixReply(
    manager: SipManagerImpl,
    roomId: String,
    replyToEventId: String,
    message: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // The deferral is bounded: after 20000 ms without startup, or if the Matrix core is
    // unavailable, the reply fails instead of waiting longer.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Only SipLibraryException is caught; any other exception escapes without invoking
        // onComplete.
        manager.sipCore.replyMatrixMessage(roomId, replyToEventId, message, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}
