/*
 * Loads a single knowledge entry for a room and item from the repository.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry

internal suspend fun RoomKnowledgeVM.fetchEntry(roomId: String, itemId: String): RoomKnowledgeEntry =
    repository.getEntry(roomId, itemId)
