package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixUserProfile
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Reanuda con el avatar_url del perfil, o null si la consulta falla. */
private class MatrixUserAvatarMxcCallback(
    private val cont: CancellableContinuation<String?>,
) : (Result<MatrixUserProfile>) -> Unit {
    override fun invoke(result: Result<MatrixUserProfile>) {
        if (cont.isActive) {
            // A failed lookup and a profile without an avatar both resume with null; the error is
            // discarded.
            cont.resume(result.getOrNull()?.avatarUrl)
        }
    }
}
