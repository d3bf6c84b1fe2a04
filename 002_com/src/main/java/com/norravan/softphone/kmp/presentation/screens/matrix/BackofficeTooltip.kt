package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import com.norravan.superapp.designsystem.adaptive.PaneTooltip

/** Plain tooltip with [text] over [content], the same one the workspace panes show. */
@Composable
fun BackofficeTooltip(text: String, content: @Composable () -> Unit) {
    PaneTooltip(text, content)
}
