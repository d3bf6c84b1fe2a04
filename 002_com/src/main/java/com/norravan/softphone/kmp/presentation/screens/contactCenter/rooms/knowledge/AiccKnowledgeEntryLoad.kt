package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

/**
 * Fetches a single entry by its id within the given room.
 */
private suspend fun AiccKnowledgeController.loadEntryResult(roomId: String, entryId: String) =
    repository.entry(roomId, entryId)
