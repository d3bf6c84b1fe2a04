/*
 * Checks how the queue filter held in AiccRoomsState becomes request filters: aiccServerFilter for
 * the room list, aiccUnseenFilter for unseen rooms and aiccCountersFilter for counters. Each
 * helper takes the state and a time zone, and UTC is pinned here so the day boundary is fixed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode
import kotlinx.datetime.TimeZone
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class AiccRoomListModelTest {
    private val utc = TimeZone.UTC

    @Test
    fun `server filter carries the queue filter as folders and closed-since`() {
        val state = AiccRoomsState(
            connectorChannels = listOf("telegram"),
            nowMs = 1_700_000_000_000L, // 2023-11-14T22:13:20Z
            filter = AiccQueueFilter(
                channel = "telegram",
                modes = listOf(AiccRoomMode.NEW, AiccRoomMode.INVITED, AiccRoomMode.HISTORY),
                closedToday = true,
            ),
        )
        val filter = aiccServerFilter(state, utc)
        assertEquals("telegram", filter.channel)
        // INVITED is counted locally and never reaches the server.
        assertEquals(listOf(AiccRoomMode.NEW, AiccRoomMode.HISTORY), filter.folders)
        // With closedToday and HISTORY among the modes, closed rooms are bounded by midnight UTC
        // of the day nowMs falls on, written as an ISO instant.
        assertEquals("2023-11-14T00:00:00Z", filter.closedSince)
        // Unseen rooms: the unseen folders, with no time bound.
        val unseen = aiccUnseenFilter(state, utc)
        assertEquals(AICC_UNSEEN_FOLDERS, unseen.folders)
        assertNull(unseen.closedSince)
    }

    @Test
    fun `an unknown channel and closed-today without history leave the server filter open`() {
        // nowMs keeps its default here, and the counters check below expects that day to start at
        // the epoch.
        val state = AiccRoomsState(
            connectorChannels = listOf("telegram"),
            filter = AiccQueueFilter(channel = "fax", modes = listOf(AiccRoomMode.NEW), closedToday = true),
        )
        val filter = aiccServerFilter(state, utc)
        // The channel is dropped rather than sent because it is not one of connectorChannels.
        assertNull(filter.channel)
        // Without HISTORY in the modes, closedToday adds no time bound to the list filter.
        assertNull(filter.closedSince)
        // Counters are always bounded by the start of the day.
        assertEquals("1970-01-01T00:00:00Z", aiccCountersFilter(state, utc).closedSince)
    }
}
