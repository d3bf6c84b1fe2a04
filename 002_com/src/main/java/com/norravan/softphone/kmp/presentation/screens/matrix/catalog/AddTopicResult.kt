package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Attach [topic] to the [target] room. */
suspend fun addTopicResult(
    repository: BackofficeCatalogManageRepository,
    topic: BackofficeMatrixRoom,
    target: BackofficeMatrixRoom,
): BackofficeMatrixRoom = repository.addTopicToRoom(topic.id, target.id)
