/*
 * Holds the personal cabinet's Material icons as static fields, set once when the object loads.
 * The capitalised entries are second names for the same instances, and public has no such twin.
 */
package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.SimCard
import androidx.compose.ui.graphics.vector.ImageVector

/** Personal cabinet. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object LkIcons {
    /**
     * Auto-mirrored, so in right-to-left layouts it points the other way.
     */
    @JvmField val chevronRight: ImageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight
    @JvmField val home: ImageVector = Icons.Outlined.Home
    @JvmField val homeFill: ImageVector = Icons.Filled.Home
    @JvmField val public: ImageVector = Icons.Outlined.Public
    @JvmField val simCard: ImageVector = Icons.Outlined.SimCard

    /**
     * The aliases sit below their sources because the fields are set top to bottom.
     */
    @JvmField val ChevronRight: ImageVector = chevronRight
    @JvmField val Home: ImageVector = home
    @JvmField val HomeFill: ImageVector = homeFill
    @JvmField val SimCard: ImageVector = simCard
}
