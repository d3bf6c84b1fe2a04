/*
 * Copies each watched/unwatched value into the controller's cardWatched flag, then asks the
 * controller to resync its open-card poll.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import kotlinx.coroutines.flow.FlowCollector

internal class CardWatchedCollector(
    private val controller: AiccRoomsController,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        controller.cardWatched = value
        controller.syncOpenCardPoll()
    }
}
