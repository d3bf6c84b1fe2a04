package com.norravan.softphone.kmp.presentation.screens.main

/**
 * Lists three dial pad placements: sheet, toggle panel, pinned panel.
 */
internal enum class DialPadPlacement {
    SHEET,
    TOGGLE_PANEL,
    PINNED_PANEL,
}
