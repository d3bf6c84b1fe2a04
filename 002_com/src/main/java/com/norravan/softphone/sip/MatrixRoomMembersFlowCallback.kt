package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixMember
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.resume

/** Reanuda la continuación con el [Flow] de miembros recibido, si sigue activa. */
private class MatrixRoomMembersFlowCallback(
    private val cont: CancellableContinuation<Flow<List<MatrixMember>>>,
) : (Flow<List<MatrixMember>>) -> Unit {
    override fun invoke(f: Flow<List<MatrixMember>>) {
        // A continuation resumes only once, so later calls are dropped instead of throwing on a
        // second resume.
        if (cont.isActive) {
            cont.resume(f)
        }
    }
}
