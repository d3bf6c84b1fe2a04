package com.norravan.softphone.kmp.presentation.screens.matrix

/** Presence states shown for Matrix users. */
enum class MatrixPresence {
    /**
     * Reordering entries changes their ordinals and the order of entries.
     */
    ONLINE,
    AWAY,
    OFFLINE,
    UNKNOWN,
}
