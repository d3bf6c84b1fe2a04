/*
 * Loads the first page of a room's knowledge list by asking the repository with no cursor.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgePage

internal suspend fun RoomKnowledgeVM.fetchFirstPage(aiRoomId: String): RoomKnowledgePage =
    repository.getPage(aiRoomId, cursor = null)
