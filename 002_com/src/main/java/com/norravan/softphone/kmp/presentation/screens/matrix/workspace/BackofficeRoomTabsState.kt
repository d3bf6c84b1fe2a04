package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/**
 * Tab-bar state: the pinned room ids, oldest first, and the room opened in the
 * aside column, if any.
 */
public data class BackofficeRoomTabsState(
    val pinned: List<String> = emptyList(),
    val aside: String? = null,
)
