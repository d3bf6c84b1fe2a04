/*
 * Suspending action that moves a topic room under a target room through the controller's
 * repository.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

internal class MoveTopicResult(
    private val controller: BackofficeCatalogController,
    private val topic: BackofficeMatrixRoom,
    private val target: BackofficeMatrixRoom,
) {
    /**
     * Only the two room ids are sent, and the caller gets back whatever room the repository
     * returns.
     */
    suspend operator fun invoke(): BackofficeMatrixRoom = controller.repository.moveTopic(
        topicId = topic.id,
        targetRoomId = target.id,
    )
}
