/*
 * Looks up one room's session state, catching failures into a Result keyed by the identity
 * queried.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState

internal suspend fun ConferenceVM.sessionStateForRoom(
    room: ConferenceRoom,
): Pair<String, Result<ConferenceRoomSessionState>> {
    // A blank id, such as spaces only, falls back to the room name.
    val identity = room.id.ifBlank { room.name }
    return identity to runCatching { getConferenceRoomSessionUseCase(identity) }
}
