package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository

/** Add several members, given by localpart, to a room. */
suspend fun addMembersResult(
    repository: BackofficeCatalogManageRepository,
    roomId: String,
    localparts: List<String>,
) {
    // The whole list goes in one call, with no deduplication here.
    repository.addMembers(roomId, localparts)
}
