package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Which way a favourite can still move. */
data class FavoriteSlot(val canMoveUp: Boolean, val canMoveDown: Boolean)
