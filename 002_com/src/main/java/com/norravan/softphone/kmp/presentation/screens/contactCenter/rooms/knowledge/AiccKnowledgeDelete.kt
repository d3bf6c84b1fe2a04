/*
 * Deletes a knowledge entry from a room, using only the deletion's entryId.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

private suspend fun AiccKnowledgeController.deleteEntry(
    roomId: String,
    deletion: AiccKnowledgeDeletion,
) = repository.delete(roomId, deletion.entryId)
