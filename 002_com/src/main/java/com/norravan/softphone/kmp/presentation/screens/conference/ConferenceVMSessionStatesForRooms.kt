/*
 * Fetches every room's session state concurrently and returns the identity-result pairs in input
 * order.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun ConferenceVM.sessionStatesForRooms(
    resultRooms: List<ConferenceRoom>,
): List<Pair<String, Result<ConferenceRoomSessionState>>> = coroutineScope {
    // Each lookup catches its own failure into a Result, so one failing room does not cancel the
    // rest.
    resultRooms.map { room -> async { sessionStateForRoom(room) } }.awaitAll()
}
