/*
 * Fetches the non-archived conference rooms; anything the use case throws reaches the caller.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceRoom

internal suspend fun ConferenceVM.loadRooms(): List<ConferenceRoom> = getConferenceRoomsUseCase(includeArchived = false)
