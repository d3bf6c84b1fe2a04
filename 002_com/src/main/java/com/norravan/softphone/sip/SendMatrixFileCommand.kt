/*
 * Uploads a file to a Matrix room through sipCore once the SIP engine is ready.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun SipManagerImpl.sendMatrixFileCommand(
    impl: SipManagerImpl,
    onComplete: ((Result<Unit>) -> Unit)?,
    roomId: String,
    fileData: ByteArray,
    mimeType: String,
    fileName: String,
    completion: ((Result<Unit>) -> Unit)?,
) {
    // The 20,000 ms wait runs first, and the core check is skipped if the wait fails. If either
    // one fails, the start-timeout warning is logged and onComplete fails with
    // IllegalStateException.
    if (awaitInitialization(20_000L) && isMatrixCoreAvailable()) {
        try {
            impl.sipCore.sendMatrixFile(
                roomId,
                fileData,
                mimeType,
                fileName,
                completion,
            )
        } catch (error: KmpSipRtc.SipLibraryException) {
            // Only SipLibraryException is caught here, and any other exception propagates.
            log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
            onComplete?.invoke(Result.failure(error))
        }
    } else {
        log.w("[SIP_MANAGER]") { EngineStartTimeoutMessage() }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
    }
}
