/*
 * Creates a Matrix room, direct or not, with the listed invitees through the SIP core; the
 * callback gets a failure when the engine is not ready or a library exception is thrown.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.createMatrixRoomCommand(
    name: String,
    isDirect: Boolean,
    inviteUserIds: List<String>,
    onComplete: ((Result<String>) -> Unit)?,
) {
    val ready = awaitInitialization(20000L) && isMatrixCoreAvailable()
    if (ready) {
        // On success this function never invokes onComplete itself; the callback is handed to the
        // core, which reports the String result.
        runCatching { sipCore.createMatrixRoom(name, isDirect, inviteUserIds, onComplete) }
            .onFailure { error ->
                if (error is KmpSipRtc.SipLibraryException) {
                    log.w("[SIP_MANAGER]") {
                        "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
                    }
                    onComplete?.invoke(Result.failure(error))
                    return@createMatrixRoomCommand
                }
                throw error
            }
    } else {
        log.w("[SIP_MANAGER]") { "Comando Matrix descartado: el motor SIP no está listo" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
