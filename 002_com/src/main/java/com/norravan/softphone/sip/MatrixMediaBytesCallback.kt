package com.norravan.softphone.sip

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the received bytes while it is still active.
 */
internal class MatrixMediaBytesCallback(private val cont: CancellableContinuation<ByteArray>) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {
        // Late or repeated callbacks drop their bytes, because resuming twice would throw.
        if (cont.isActive) {
            cont.resume(bytes)
        }
    }
}
