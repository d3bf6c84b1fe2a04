/*
 * Forwards a formatted Matrix reply to sipCore once the engine is ready, and reports failures
 * through a separate callback. It waits up to 20 s for initialization and then checks the Matrix
 * core. If both succeed, the reply is sent with completion. A library error thrown during
 * shutdown, or the not-ready case, is reported to onComplete as a failed Result.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.replyMatrixFormattedCommand(
    impl: SipManagerImpl,
    onComplete: ((Result<String>) -> Unit)?,
    roomId: String,
    replyToEventId: String,
    body: String,
    html: String,
    completion: ((Result<String>) -> Unit)?,
    mentionedUserIds: List<String>,
    mentionsRoom: Boolean,
    chainRootId: String?,
    reactionRequiredTerm: String?,
    reactionRequiredDue: String?,
) {
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            // Mentioned user ids are passed on as a set, so duplicate ids collapse into one.
            impl.sipCore.replyMatrixFormatted(
                roomId,
                replyToEventId,
                body,
                html,
                completion,
                mentionedUserIds.toSet(),
                mentionsRoom,
                chainRootId,
                reactionRequiredTerm,
                reactionRequiredDue,
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w("[SIP_MANAGER]") { EngineStartTimeoutMessage() }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
