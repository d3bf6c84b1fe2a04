package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/**
 * Process-level memory of the rooms-tab states and the last pane split.
 */
internal object BackofficeRoomPanesMemory {
    /**
     * Unsynchronized HashMap shared for the whole process.
     */
    val tabs: HashMap<String, BackofficeRoomTabsState> = HashMap()
    /**
     * Stays null until a split is first stored.
     */
    var split: BackofficeRoomPanesSplit? = null
}
