package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Approve or deny one request of [localpart] for [roomId]. */
suspend fun decideRequestResult(
    repository: BackofficeCatalogManageRepository,
    roomId: String,
    localpart: String,
    approve: Boolean,
) {
    // One call decides one localpart; the approve flag is forwarded as given.
    repository.decideRequest(roomId, localpart, approve)
}
