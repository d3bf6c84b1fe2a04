package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Load the room permissions from the repository. */
suspend fun ensurePermissionsResult(
    repository: BackofficeCatalogManageRepository,
): BackofficeRoomPermissions = repository.getPermissions()
