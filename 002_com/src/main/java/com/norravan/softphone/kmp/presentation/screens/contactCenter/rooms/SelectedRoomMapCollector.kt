/*
 * For each rooms state, emits the selected id paired with aiccListedRoom's lookup for that id; the
 * row can be null even when an id is present.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedRoomMapCollector(
    private val downstream: FlowCollector<Pair<String?, AiccRoom?>>,
) : FlowCollector<AiccRoomsState> {
    override suspend fun emit(value: AiccRoomsState) {
        downstream.emit(value.selectedRoomId to aiccListedRoom(value, value.selectedRoomId))
    }
}
