package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key

/** One context-menu row: label, icon, optional keyboard-hint [shortcut] string, and action. */
data class AiccMenuEntry(
    val label: String,
    val icon: ImageVector,
    val shortcut: String?,
    /** Keyboard key bound to this entry, if any. */
    val key: Key?,
    val onClick: () -> Unit,
)
