package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log
import com.norravan.softphone.core.model.matrix.MatrixMessage

internal suspend fun SipManagerImpl.forwardMatrixMessageCommand(
    targetRoomId: String,
    message: MatrixMessage,
    onComplete: ((Result<Unit>) -> Unit)?,
) {
    // Runs only if awaitInitialization(20000L) returns true and the Matrix core is available;
    // otherwise the callback gets a failure.
    if (awaitInitialization(20000L) && isMatrixCoreAvailable()) {
        try {
            // The message is converted to the library model first; the core then completes the
            // callback.
            sipCore.forwardMatrixMessage(targetRoomId, message.toLib(), onComplete)
        } catch (e: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${e.message}" }
            onComplete?.invoke(Result.failure(e))
        }
    } else {
        log.w("[SIP_MANAGER]") { "Comando Matrix ignorado: el motor SIP no está disponible" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
