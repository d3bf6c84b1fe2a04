package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.getLog

/**
 * Envía un mensaje con cuerpo HTML formateado y menciones estructuradas
 */
internal suspend fun sendMatrixFormattedMessage(
    manager: SipManagerImpl,
    roomId: String,
    body: String,
    html: String,
    mentionedUserIds: List<String>,
    onComplete: ((Result<Unit>) -> Unit)?,
    mentionsRoom: Boolean,
    reactionRequiredTerm: String,
    reactionRequiredDue: String,
    dutyAgentId: String
) {
    // Waits at most 20000 ms (20 s) for startup. The Matrix check runs only if startup finished.
    // Either failure is reported through onComplete, and nothing is sent.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        getLog().w("[SIP_MANAGER]") { "Matrix no disponible: el motor SIP no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // toSet() merges duplicate mention IDs. Only SipLibraryException becomes a failure result;
        // other exceptions propagate without invoking onComplete.
        manager.sipCore.sendMatrixFormattedMessage(
            roomId,
            body,
            html,
            onComplete,
            mentionedUserIds.toSet(),
            mentionsRoom,
            reactionRequiredTerm,
            reactionRequiredDue,
            dutyAgentId
        )
    } catch (error: KmpSipRtc.SipLibraryException) {
        getLog().w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
        onComplete?.invoke(Result.failure(error))
    }
}
