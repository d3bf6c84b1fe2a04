package com.norravan.softphone.kmp.presentation.screens.more.settings

// Settings-section layout constants, kept local to the Settings UI.
object SettingsMetrics {
    /**
     * Plain Int sizes with no unit attached at this level.
     */
    const val ROW_HEIGHT = 48
    const val ICON = 24
    const val ICON_TO_LABEL = 8
    const val CHEVRON = 24
}
