package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Create topic [name] (+ description) under [parent]. */
suspend fun createTopicResult(
    repository: BackofficeCatalogManageRepository,
    parent: BackofficeMatrixRoom,
    name: String,
    description: String,
): BackofficeMatrixRoom = repository.createTopic(parent.id, name, description)
