package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry

/**
 * Fetches a single entry by its id within the given room.
 */
private suspend fun AiccKnowledgeController.loadEntryResult(roomId: String, entryId: String) =
    repository.entry(roomId, entryId)

/** The stages of an entry reload. */
sealed interface AiccKnowledgeEntryLoad {
    /** Reload in flight. */
    data object Loading : AiccKnowledgeEntryLoad

    /** Reload answered with this entry. */
    data class Ready(val entry: AiccKnowledgeEntry, val fresh: Boolean) : AiccKnowledgeEntryLoad

    /** The entry no longer exists. */
    data object Missing : AiccKnowledgeEntryLoad

    /** The entry could not be loaded. */
    data object Unavailable : AiccKnowledgeEntryLoad
}
