package com.norravan.softphone.core_ui.views

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Glyphs the core views draw themselves (clear and search in the text input). */
object AppIcons {
    val Clear: ImageVector get() = Icons.Outlined.Clear
    val Search: ImageVector get() = Icons.Outlined.Search
}

/** A decorative glyph: no content description, since the control around it carries the label. */
@Composable
fun AppIcon(icon: ImageVector, tint: Color, modifier: Modifier = Modifier) {
    Icon(imageVector = icon, contentDescription = null, tint = tint, modifier = modifier)
}
