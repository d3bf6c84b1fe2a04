/*
 * Asks the repository for an entry again by the original's id; the original's other fields play no
 * part.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry

private suspend fun AiccKnowledgeController.reloadEntryResult(
    roomId: String,
    original: AiccKnowledgeEntry,
) = repository.entry(roomId, original.id)
