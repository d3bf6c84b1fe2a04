package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log
import com.norravan.softphone.core.model.matrix.MatrixCall

private class MatrixVideoCallCommand(
    private val receiver: SipManagerImpl,
    private val onComplete: ((Result<MatrixCall>) -> Unit)?,
    private val impl: SipManagerImpl,
    private val roomId: String,
    private val onCompleteInlined: ((Result<MatrixCall>) -> Unit)?,
) {
    /**
     * Calls onComplete only when the engine isn't ready or the call throws SipLibraryException; a
     * result from startMatrixVideoCall goes to onCompleteInlined instead.
     */
    suspend operator fun invoke() {
        // Waits up to 20 s for the SIP engine before running the command.
        if (receiver.awaitInitialization(20000L) && receiver.isMatrixCoreAvailable()) {
            try {
                // A success is converted to the core MatrixCall with toCore; a failure passes
                // through unchanged.
                impl.sipCore.startMatrixVideoCall(roomId) { result ->
                    onCompleteInlined?.invoke(result.map { it.toCore() })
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
