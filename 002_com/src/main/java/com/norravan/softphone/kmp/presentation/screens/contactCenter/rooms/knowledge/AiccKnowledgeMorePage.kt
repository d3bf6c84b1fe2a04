/*
 * Loads a room's next knowledge page from the given cursor.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

private suspend fun AiccKnowledgeController.loadMorePage(roomId: String, cursor: String) =
    repository.page(roomId, cursor = cursor)
