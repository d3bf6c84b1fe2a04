/*
 * Row model pairing an icon and label with an optional subtitle, a selection flag (false by
 * default) and a click callback.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.ui.graphics.vector.ImageVector

internal data class HubRow(
    val icon: ImageVector,
    val label: String,
    val subtitle: String? = null,
    val selected: Boolean = false,
    val onClick: () -> Unit,
)
