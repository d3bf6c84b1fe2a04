/*
 * Models overflow-menu rows as a closed set of two kinds: labelled click actions with an optional
 * icon, and dividers.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of an overflow menu. */
public sealed interface CatalogMenuEntry {
    public data class Action(
        val label: String,
        val icon: ImageVector? = null,
        val onClick: () -> Unit,
    ) : CatalogMenuEntry

    public data object Divider : CatalogMenuEntry
}
