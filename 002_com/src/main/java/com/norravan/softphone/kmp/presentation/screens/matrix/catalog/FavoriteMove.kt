package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/**
 * Target position for a favourite. [afterId] null means first; otherwise the
 * favourite goes after the item with that id.
 */
data class FavoriteMove(val afterId: String?)
