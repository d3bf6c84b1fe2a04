/*
 * Deletes a Matrix event from a room, passing the nullable reason to the SIP core, after the
 * engine has initialized and the Matrix core is available.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.deleteMatrixMessageCommand(
    roomId: String,
    eventId: String,
    reason: String?,
    onComplete: ((Result<Unit>) -> Unit)?,
) {
    val ready = awaitInitialization(20000L) && isMatrixCoreAvailable()
    if (ready) {
        runCatching { sipCore.deleteMatrixMessage(roomId, eventId, reason, onComplete) }
            .onFailure { error ->
                if (error is KmpSipRtc.SipLibraryException) {
                    log.w("[SIP_MANAGER]") {
                        "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
                    }
                    // A SipLibraryException is logged as arriving during engine shutdown and
                    // passed to the callback, if any, as the failure.
                    onComplete?.invoke(Result.failure(error))
                    return@deleteMatrixMessageCommand
                }
                // Any other throwable is rethrown to the caller without invoking onComplete.
                throw error
            }
    } else {
        log.w("[SIP_MANAGER]") { "Comando Matrix descartado: el motor SIP no está listo" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
