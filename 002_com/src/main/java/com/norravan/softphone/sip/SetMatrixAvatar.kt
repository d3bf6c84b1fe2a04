package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.setMatrixAvatar(
    bytes: ByteArray,
    mimeType: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // Waits up to 20 seconds, and the Matrix core is checked only after initialization succeeds.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            sipCore.setMatrixAvatar(
                bytes = bytes,
                mimeType = mimeType,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        // An initialization timeout and a missing Matrix core both end here with the same
        // IllegalStateException.
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
