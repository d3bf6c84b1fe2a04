/*
 * Suspending action that places a catalog folder by passing the move's group and parent ids to the
 * repository.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

internal class PlaceFolderResult(
    private val controller: BackofficeCatalogController,
    private val move: CatalogTreeMove.Folder,
    private val afterId: String?,
) {
    suspend operator fun invoke() {
        // afterId comes from the constructor rather than from the move, and a null value is passed
        // through unchanged.
        controller.repository.moveRoomGroup(
            groupId = move.groupId,
            parentId = move.parentId,
            afterId = afterId,
        )
    }
}
