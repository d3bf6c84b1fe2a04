/*
 * Answers a Matrix call by id through the SIP core once the engine is initialized and the Matrix
 * core is available; when not ready, or on a library exception, the optional callback receives the
 * failure.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.answerMatrixCallCommand(
    callId: String,
    onComplete: ((Result<Unit>) -> Unit)?,
) {
    // awaitInitialization gets a 20000L limit; isMatrixCoreAvailable is checked only when it
    // returns true.
    val ready = awaitInitialization(20000L) && isMatrixCoreAvailable()
    if (ready) {
        runCatching { sipCore.answerMatrixCall(callId, onComplete) }
            .onFailure { error ->
                if (error is KmpSipRtc.SipLibraryException) {
                    log.w("[SIP_MANAGER]") {
                        "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
                    }
                    onComplete?.invoke(Result.failure(error))
                    return@answerMatrixCallCommand
                }
                throw error
            }
    } else {
        log.w("[SIP_MANAGER]") { "Comando Matrix descartado: el motor SIP no está listo" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
