/*
 * Suspends for the given milliseconds with coroutine delay, as a replaceable function object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import kotlinx.coroutines.delay

internal class PollDelay : suspend (Long) -> Unit {
    override suspend fun invoke(millis: Long) {
        delay(millis)
    }
}
