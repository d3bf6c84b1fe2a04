/*
 * Points the knowledge view model at the given room's catalog id; a null room passes a null id
 * with archived false.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeRoomRef
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.RoomKnowledgeVM

internal suspend fun bindKnowledgeRoom(
    knowledgeViewModel: RoomKnowledgeVM,
    knowledgeRoom: KnowledgeRoomRef?,
) {
    knowledgeViewModel.bind(knowledgeRoom?.catalogId, knowledgeRoom?.archived ?: false)
}
