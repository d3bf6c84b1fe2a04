/*
 * Applies each emitted knowledge window state to the room knowledge view model, but only when the
 * state's room matches the room the view model already holds.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeWindowState
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.RoomKnowledgeVM

import kotlinx.coroutines.flow.FlowCollector

internal class KnowledgeRoomCollector(
    private val knowledgeViewModel: RoomKnowledgeVM,
) : FlowCollector<KnowledgeWindowState> {
    override suspend fun emit(value: KnowledgeWindowState) {
        val room = value.room ?: return
        // States with no room, or for a room other than the view model's current roomId, are
        // dropped before retry or navigation.
        if (knowledgeViewModel.state.value.roomId != room.catalogId) {
            return
        }
        knowledgeViewModel.retry()
        val entryId = value.entryId
        if (entryId != null) {
            knowledgeViewModel.openEntry(entryId)
        } else {
            knowledgeViewModel.showList()
        }
    }
}
