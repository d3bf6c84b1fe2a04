/*
 * Fetches one room's session state and pairs it with the key it was looked up under; any failure
 * becomes a state holding only that key, so every room still yields a pair.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState

internal suspend fun ConferenceVM.loadRoomSession(room: ConferenceRoom): Pair<String, ConferenceRoomSessionState> {
    // Rooms without an id are keyed by their name.
    val id = room.id.ifBlank { room.name }
    return runCatching { getConferenceRoomSessionUseCase(id) }
        .getOrElse { ConferenceRoomSessionState(roomId = id) }
        .let { id to it }
}
