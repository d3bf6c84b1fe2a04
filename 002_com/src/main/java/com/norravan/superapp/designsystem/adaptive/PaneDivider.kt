/*
 * Draws a 1dp vertical rule in the theme's row-divider colour, for use between side-by-side panes.
 */
package com.norravan.superapp.designsystem.adaptive

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider

/** 1dp vertical rule between two panes. */
@Composable
fun PaneDivider(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its padding wraps around the 1dp width, the fill and
    // the colour.
    Box(modifier.width(1.dp).fillMaxHeight().background(SuperAppTheme.rowDivider))
}
