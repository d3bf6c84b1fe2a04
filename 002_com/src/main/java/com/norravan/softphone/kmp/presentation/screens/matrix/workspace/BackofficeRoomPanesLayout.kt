package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/**
 * Layout state of the room panes.
 *
 * @param mainWidth width of the main pane, or null when not set.
 * @param collapsed pane currently collapsed, or null for the split layout.
 */
data class BackofficeRoomPanesLayout(
    val mainWidth: Int?,
    val collapsed: BackofficeRoomPane?,
)
