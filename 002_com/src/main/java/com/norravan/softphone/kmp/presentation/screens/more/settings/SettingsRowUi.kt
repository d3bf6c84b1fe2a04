package com.norravan.softphone.kmp.presentation.screens.more.settings

import org.jetbrains.compose.resources.DrawableResource

// One row of the Settings main screen.
data class SettingsRowUi(
    val icon: DrawableResource,
    val label: String,
    val onClick: () -> Unit,
    val selected: Boolean = false,
)
