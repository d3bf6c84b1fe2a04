/*
 * Fetches rooms and groups in parallel and returns both as one pair, rooms first.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceRoom
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun ConferenceVM.loadCatalogInitial(): Pair<List<ConferenceRoom>, List<ConferenceGroup>> =
    coroutineScope {
        val rooms = async { loadRooms() }
        val groups = async { loadGroups() }
        rooms.await() to groups.await()
    }
