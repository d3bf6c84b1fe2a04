package com.norravan.softphone.kmp.presentation.screens.more

/** The Settings hub's two grouped lists. */
data class SettingsHubItems(
    val settings: List<MoreItems>,
    val services: List<MoreItems>,
)
