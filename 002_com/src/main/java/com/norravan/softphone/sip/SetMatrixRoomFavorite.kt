package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.setMatrixRoomFavorite(
    roomId: String,
    favorite: Boolean,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // isMatrixCoreAvailable runs only if initialization finished within 20 seconds.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            sipCore.setMatrixRoomFavorite(
                roomId = roomId,
                favorite = favorite,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            // When onComplete is null, the library failure is only logged.
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
