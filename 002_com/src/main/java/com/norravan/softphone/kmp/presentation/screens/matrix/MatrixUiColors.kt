/*
 * Supplies Matrix presence dot colors: a fixed constant for away and theme colors, read during
 * composition, for every other state.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.norravan.softphone.core_ui.theme.Theme

object MatrixUiColors {
    /** Presence "away" indicator. */
    val away = Color(0xFFE2A33B)

    /** Solid dot color for a [MatrixPresence] indicator. */
    @Composable
    fun presenceDot(presence: MatrixPresence): Color = when (presence) {
        MatrixPresence.ONLINE -> Theme.colors.successAccentColor
        MatrixPresence.AWAY -> away
        // Offline and unknown share the secondary border color, so the dot cannot tell them apart.
        MatrixPresence.OFFLINE -> Theme.colors.borderColorSecondary
        MatrixPresence.UNKNOWN -> Theme.colors.borderColorSecondary
    }
}
