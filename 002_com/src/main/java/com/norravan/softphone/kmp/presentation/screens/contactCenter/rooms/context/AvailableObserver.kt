package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * Drains the dial-availability flow of [source] into [AiccContactsState.canCall].
 */
internal class AvailableObserver(
    private val source: AiccContactDialer,
    private val controller: AiccContextController,
) {

    /**
     * Suspends until the available flow completes or the calling coroutine is cancelled.
     */
    suspend fun observe() = source.available.collect(CanCallCollector(controller))
}
