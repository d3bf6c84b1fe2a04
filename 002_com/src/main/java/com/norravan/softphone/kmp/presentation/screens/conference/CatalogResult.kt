/*
 * Bundles conference rooms, conference groups and a string-keyed map of room session states into
 * one value, so they travel together as a single result.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState

private data class CatalogResult(
    val rooms: List<ConferenceRoom>,
    val groups: List<ConferenceGroup>,
    val roomStates: Map<String, ConferenceRoomSessionState>,
)
