/*
 * Suspending action that detaches a topic from a room by passing both ids to the controller's
 * repository and returns nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

internal class RemoveTopicFromRoomResult(
    private val controller: BackofficeCatalogController,
    private val topicId: String,
    private val roomId: String,
) {
    suspend operator fun invoke() {
        controller.repository.removeTopicFromRoom(
            topicId = topicId,
            roomId = roomId,
        )
    }
}
