package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixUserProfile
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Reanuda con el displayName del perfil, o null si la consulta falla. */
private class MatrixUserDisplayNameCallback(
    private val cont: CancellableContinuation<String?>,
) : (Result<MatrixUserProfile>) -> Unit {
    override fun invoke(result: Result<MatrixUserProfile>) {
        if (cont.isActive) {
            // A failed lookup and a profile with no display name both resume with null; the error
            // is lost.
            cont.resume(result.getOrNull()?.displayName)
        }
    }
}
