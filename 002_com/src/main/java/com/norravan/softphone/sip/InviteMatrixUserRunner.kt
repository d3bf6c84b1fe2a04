/*
 * Invites a Matrix user into a room after waiting for the SIP engine. Startup failures and library
 * errors go to onComplete instead of being thrown.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.KmpSipRtc
import com.eddyslarez.kmpsiprtc.platform.log

internal suspend fun runInviteMatrixUser(
    manager: SipManagerImpl,
    impl: SipManagerImpl,
    roomId: String,
    userId: String,
    onComplete: ((Result<Unit>) -> Unit)?
) {
    // The readiness check is taken from manager, while the invite goes through impl's sipCore.
    // When onComplete is null, this failure is only logged.
    if (!manager.awaitInitialization(20000L) || !manager.isMatrixCoreAvailable()) {
        log.w("[SIP_MANAGER]") { "El motor SIP aún no ha arrancado" }
        onComplete?.invoke(Result.failure(IllegalStateException("El motor SIP aún no ha arrancado")))
        return
    }
    try {
        // roomId and userId are passed to sipCore unchanged. A SipLibraryException thrown here
        // becomes a failed Result, and other exceptions propagate.
        impl.sipCore.inviteMatrixUser(roomId, userId, onComplete)
    } catch (error: KmpSipRtc.SipLibraryException) {
        log.w("[SIP_MANAGER]", InviteMatrixUserShutdownLog(error))
        onComplete?.invoke(Result.failure(error))
    }
}
