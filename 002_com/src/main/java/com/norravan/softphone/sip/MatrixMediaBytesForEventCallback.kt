package com.norravan.softphone.sip

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the received bytes while it is still active.
 */
internal class MatrixMediaBytesForEventCallback(private val cont: CancellableContinuation<ByteArray>) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {
        // Bytes that arrive after cancellation or after a first resume are dropped, because a
        // second resume would throw.
        if (cont.isActive) {
            cont.resume(bytes)
        }
    }
}
