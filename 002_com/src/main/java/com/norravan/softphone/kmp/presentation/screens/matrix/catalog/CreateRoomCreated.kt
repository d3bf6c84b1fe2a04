package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeCreatedRoom
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Create a room and return the created room snapshot. */
suspend fun createRoomCreated(
    repository: BackofficeCatalogManageRepository,
    request: BackofficeCreateRoomRequest,
): BackofficeCreatedRoom = repository.createRoomWithOutcome(request)
