package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/**
 * The knowledge window of one workspace pane: which room it shows and what it
 * shows (the room catalog or one entry).
 *
 * [room] doubles as the open flag so the pair cannot disagree. [openSerial]
 * counts opens and is kept when the window closes.
 */
data class KnowledgeWindowState(
    val room: KnowledgeRoomRef? = null,
    val roomName: String = "",
    val entryId: String? = null,
    val openSerial: Int = 0,
) {
    /**
     * A closed window has no room, so shows() is false for every id, null included, and viewing()
     * leaves it untouched.
     */
    val isOpen: Boolean get() = room != null

    /** True when this pane's window is open on [catalogRoomId]. */
    fun shows(catalogRoomId: String?): Boolean = room != null && room.catalogId == catalogRoomId
}
