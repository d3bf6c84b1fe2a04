package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.setMatrixDisplayName(
    name: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // On success, sipCore is given onComplete and is responsible for calling it.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            sipCore.setMatrixDisplayName(
                displayName = name,
                onComplete = onComplete
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            log.w(tag = "[SIP_MANAGER]") {
                "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}"
            }
            // Other exception types propagate to the caller without invoking onComplete.
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w(tag = "[SIP_MANAGER]") { MatrixNotStartedLog }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
