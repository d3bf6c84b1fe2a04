/*
 * Suspending action that places a catalog room, choosing between a shared-room move and a plain
 * room move on the repository.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

internal class PlaceRoomResult(
    private val move: CatalogTreeMove.Room,
    private val controller: BackofficeCatalogController,
    private val afterId: String?,
) {
    suspend operator fun invoke() {
        val repository = controller.repository
        val fromGroupId = move.fromGroupId
        // The shared path needs a non-null source group, so a shared move whose fromGroupId is
        // null goes to the plain move below.
        if (move.sharedPlace && fromGroupId != null) {
            // Reorder inside the same shared group.
            repository.moveSharedRoom(
                catalogRoomId = move.roomId,
                fromGroupId = fromGroupId,
                toGroupId = fromGroupId,
                afterId = afterId,
            )
        } else {
            // Here fromGroupId may be null and is passed unchanged as the room's group; afterId
            // again comes from the constructor.
            repository.moveRoom(
                catalogRoomId = move.roomId,
                groupId = fromGroupId,
                afterId = afterId,
            )
        }
    }
}
