package com.norravan.softphone.kmp.presentation.screens.matrix

/** Filters for the room list. */
enum class MatrixRoomFilter {
    /**
     * ALL is declared first, so it has ordinal zero and is entries.first().
     */
    ALL,
    UNREAD,
    DIRECT,
    ROOMS,
    FAVORITES,
}
