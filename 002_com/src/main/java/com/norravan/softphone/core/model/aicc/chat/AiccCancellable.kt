/*
 * Cancellation handle with one method, so a lambda can implement it.
 */
package com.norravan.softphone.core.model.aicc.chat

/** Отменяемая операция. */
fun interface AiccCancellable {
    fun cancel()
}
