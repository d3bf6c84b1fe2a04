/*
 * Holds one menu entry as immutable data: its label, click action, optional icon and destructive
 * flag.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

@Immutable
data class SoftphoneMenuItem(
    val label: String,
    val onClick: () -> Unit,
    val icon: ImageVector? = null,
    val destructive: Boolean = false,
)
