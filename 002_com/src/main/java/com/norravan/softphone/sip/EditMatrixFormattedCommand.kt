/*
 * Edits a Matrix message, given by its target event id, with both plain body and HTML versions,
 * forwarding to the SIP core only when the engine is initialized and the Matrix core is available.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.editMatrixFormattedCommand(
    roomId: String,
    targetEventId: String,
    body: String,
    html: String,
    onComplete: ((Result<Unit>) -> Unit)?,
) {
    val ready = awaitInitialization(20000L) && isMatrixCoreAvailable()
    if (ready) {
        runCatching { sipCore.editMatrixFormatted(roomId, targetEventId, body, html, onComplete) }
            .onFailure { error ->
                if (error is KmpSipRtc.SipLibraryException) {
                    log.w("[SIP_MANAGER]") {
                        "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
                    }
                    onComplete?.invoke(Result.failure(error))
                    return@editMatrixFormattedCommand
                }
                throw error
            }
    } else {
        log.w("[SIP_MANAGER]") { "Comando Matrix descartado: el motor SIP no está listo" }
        // With a null onComplete the not-ready case is only logged; otherwise the caller gets an
        // IllegalStateException failure, and the core is never called.
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
