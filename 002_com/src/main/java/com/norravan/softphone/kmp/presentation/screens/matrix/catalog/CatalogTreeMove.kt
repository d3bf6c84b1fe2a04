package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/**
 * A move across the catalog tree: either a room or a folder.
 */
internal sealed interface CatalogTreeMove {
    data class Room(
        val roomId: String,
        val fromGroupId: String?,
        val afterId: String?,
        val sharedPlace: Boolean,
    ) : CatalogTreeMove

    /**
     * A folder move names the group being moved, while a room move names the group it leaves.
     */
    data class Folder(val groupId: String, val parentId: String?, val afterId: String?) : CatalogTreeMove
}
