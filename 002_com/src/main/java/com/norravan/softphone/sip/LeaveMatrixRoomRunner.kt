/*
 * Leaves a Matrix room by id after waiting for the SIP engine to start, and reports startup
 * failures and library errors through onComplete.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun runLeaveMatrixRoom(
    manager: SipManagerImpl,
    impl: SipManagerImpl,
    roomId: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // isMatrixCoreAvailable is consulted only when awaitInitialization(20000L) returns true. Any
    // failure here returns early without touching sipCore.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]") { "El motor SIP aún no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // A SipLibraryException is logged and passed to onComplete as a failure. Other exception
        // types are not caught.
        impl.sipCore.leaveMatrixRoom(roomId, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", LeaveMatrixRoomShutdownLog(error))
        onComplete?.invoke(Result.failure(error))
    }
}
