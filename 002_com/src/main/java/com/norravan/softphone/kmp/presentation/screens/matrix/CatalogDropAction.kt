/*
 * Handles a drop at a target index by passing the room row's catalog id to the catalog
 * controller's dropFavorite.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.BackofficeCatalogController

private class CatalogDropAction(
    private val row: BackofficeTreeRow,
    private val catalog: BackofficeCatalogController?,
) : (Int) -> Unit {
    override fun invoke(target: Int) {
        // The cast throws ClassCastException unless the row is a BackofficeTreeRoomRow.
        val dropped = (row as BackofficeTreeRoomRow).room.catalog
        if (dropped != null) {
            // Nothing happens when the room has no catalog entry or no controller was given.
            catalog?.dropFavorite(dropped.id, target)
        }
    }
}
