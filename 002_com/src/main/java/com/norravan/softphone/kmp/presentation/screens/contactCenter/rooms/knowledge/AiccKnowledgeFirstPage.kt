/*
 * Loads a room's first knowledge page by passing a null cursor.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

private suspend fun AiccKnowledgeController.loadFirstPage(roomId: String) =
    repository.page(roomId, cursor = null)
