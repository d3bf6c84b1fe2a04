package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlinx.coroutines.delay

/** Delay for [AiccContextController], backed by [delay]. */
private object DelayMillis : suspend (Long) -> Unit {
    /**
     * Cancellable: throws CancellationException if the calling coroutine is cancelled while
     * waiting.
     */
    override suspend fun invoke(millis: Long) {
        delay(millis)
    }
}
