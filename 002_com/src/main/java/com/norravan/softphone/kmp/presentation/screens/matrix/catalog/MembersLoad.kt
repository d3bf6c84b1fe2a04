package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeRoomMember

/**
 * Load state of the members list: loading, loaded with members, or failed.
 */
internal sealed interface MembersLoad {
    data object Loading : MembersLoad
    /**
     * An empty members list means loaded with no members, which differs from Loading.
     */
    data class Loaded(val members: List<BackofficeRoomMember>) : MembersLoad
    data class Failed(val failure: CatalogFailure) : MembersLoad
}
