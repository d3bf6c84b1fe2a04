package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/**
 * One backoffice room presented as a workspace tab.
 *
 * [visible] is true for a tab the user may still see: a main or an aside room.
 */
data class BackofficeRoomTab(
    val roomId: String,
    val name: String,
    val isMain: Boolean,
    val isAside: Boolean,
    val unread: Int,
    val mention: Boolean,
) {
    /**
     * Unread count and mention never affect visibility; only the main and aside flags do.
     */
    val visible: Boolean get() = isMain || isAside
}
