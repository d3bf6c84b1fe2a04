package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

private class MatrixGroupCallCommand(
    private val receiver: SipManagerImpl,
    private val onComplete: ((Result<Unit>) -> Unit)?,
    private val impl: SipManagerImpl,
    private val roomId: String,
    private val video: Boolean,
    private val onCompleteInlined: ((Result<Unit>) -> Unit)?,
) {
    /**
     * Calls onComplete only when the engine isn't ready or the call throws SipLibraryException; a
     * result from makeUnifiedCall goes to onCompleteInlined instead.
     */
    suspend operator fun invoke() {
        // Waits up to 20 s for the SIP engine before running the command.
        if (receiver.awaitInitialization(20000L) && receiver.isMatrixCoreAvailable()) {
            try {
                // The result is mapped to Unit, so the callback learns only success or failure.
                impl.sipCore.makeUnifiedCall(roomId, video, false) { result ->
                    onCompleteInlined?.invoke(result.map {})
                }
            } catch (error: KmpSipRtc.SipLibraryException) {
                log.w("[SIP_MANAGER]") { "Matrix recibió una llamada durante el cierre del motor SIP: ${error.message}" }
                onComplete?.invoke(Result.failure(error))
            }
        } else {
            log.w("[SIP_MANAGER]") { matrixCommandNotStarted }
            onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        }
    }
}
