/*
 * Joins a Matrix room by id once the SIP engine is ready, and routes startup failures and library
 * errors to onComplete.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun runJoinMatrixRoom(
    manager: SipManagerImpl,
    impl: SipManagerImpl,
    roomId: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // If initialization does not finish, or the Matrix core is unavailable, the join is never
    // attempted and the caller gets an IllegalStateException.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]") { "El motor SIP aún no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // Only SipLibraryException is caught here. Success is reported by sipCore itself through
        // the same onComplete.
        impl.sipCore.joinMatrixRoom(roomId, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", JoinMatrixRoomShutdownLog(error))
        onComplete?.invoke(Result.failure(error))
    }
}
