/*
 * Fetches session state for all given rooms at once, one async child per room; awaitAll returns
 * the pairs in the input rooms' order, and an empty list gives an empty result.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun ConferenceVM.loadRoomSessions(rooms: List<ConferenceRoom>): List<Pair<String, ConferenceRoomSessionState>> = coroutineScope {
    rooms.map {
        async {
            loadRoomSession(it)
        }
    }.awaitAll()
}
