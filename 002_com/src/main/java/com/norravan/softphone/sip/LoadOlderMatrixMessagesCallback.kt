/*
 * Turns an Int callback into the result of a suspended coroutine.
 */
package com.norravan.softphone.sip

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class LoadOlderMatrixMessagesCallback(
    private val cont: CancellableContinuation<Int>
) : (Int) -> Unit {
    override fun invoke(response: Int) {
        // Only active continuations are resumed, so a response arriving after cancellation or a
        // repeat response doesn't throw.
        if (cont.isActive) cont.resume(response)
    }
}
