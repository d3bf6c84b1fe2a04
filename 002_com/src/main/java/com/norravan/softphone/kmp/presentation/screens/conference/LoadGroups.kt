/*
 * Fetches the conference groups and turns any failure thrown by the use case into an empty list.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceGroup

internal suspend fun ConferenceVM.loadGroups(): List<ConferenceGroup> = runCatching { getConferenceGroupsUseCase() }.getOrDefault(emptyList())
