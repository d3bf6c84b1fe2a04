/*
 * Turns each selected-room pair into an update of the controller's open-card state, then resyncs
 * the open-card poll to match that state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class OpenRoomCollector(
    private val controller: AiccRoomsController,
) : FlowCollector<Pair<String?, AiccRoom?>> {
    override suspend fun emit(value: Pair<String?, AiccRoom?>) {
        val (id, row) = value
        // Keep the open card for the same room (refreshing its row), otherwise open a fresh one.
        controller._openRoom.update { current ->
            when {
                // No selected id closes any open card.
                id == null -> null
                // The same room keeps its card and freshness window, and only the row is
                // refreshed; a different room gets a new card.
                current != null && current.roomId == id ->
                    if (current.row == row) current else current.copy(row = row)
                else -> AiccOpenRoom(
                    roomId = id,
                    row = row,
                    freshForMs = controller.openCardFreshMs(),
                )
            }
        }
        // Runs after the update so the poll sees the new open card.
        controller.syncOpenCardPoll()
    }
}
