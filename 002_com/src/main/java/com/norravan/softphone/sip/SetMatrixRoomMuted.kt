package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.setMatrixRoomMuted(
    roomId: String,
    muted: Boolean,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // On success, the callback is handed to sipCore, so this path does not invoke it itself.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            sipCore.setMatrixRoomMuted(
                roomId = roomId,
                muted = muted,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        // Reached when initialization timed out or the Matrix core is unavailable.
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
