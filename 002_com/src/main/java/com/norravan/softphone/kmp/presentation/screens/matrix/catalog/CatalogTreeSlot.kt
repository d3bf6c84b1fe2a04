package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Where a catalog row sits among its siblings, as far as its menu can tell. */
data class CatalogTreeSlot(
    val canMoveUp: Boolean,
    val canMoveDown: Boolean,
)
