/*
 * Gathers the conference screen's colors and sizes in one object. Colors with @Composable getters
 * read Theme.colors on every access. They follow whatever theme is active, but can only be read
 * inside a composition. The rest are fixed ARGB colors and dp sizes that can be used anywhere.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

internal object ConferenceTokens {
    val headerBg: Color
        @Composable get() = Theme.colors.secondaryBackgroundColor

    val blue: Color
        @Composable get() = Theme.colors.focusAccentColor
    /**
     * Avatar colors are fixed constants, so they stay the same under every theme.
     */
    val blueAvatar   = Color(0xFF409CE0)
    val greenAvatar  = Color(0xFFA0D8B3)
    val grayAvatar   = Color(0xFFD9D9D9)

    val lightBlue: Color
        @Composable get() = Theme.colors.activeCallButtonContainerColor
    val white        = Color(0xFFFFFFFF)
    val surface: Color
        @Composable get() = Theme.colors.cardBackgroundColor
    val onHeader: Color
        @Composable get() = Theme.colors.onPrimaryTextColor
    val black: Color
        @Composable get() = Theme.colors.primaryTextColor
    val divider: Color
        @Composable get() = Theme.colors.borderColorPrimary
    val textMuted: Color
        @Composable get() = Theme.colors.secondaryTextColor
    val red: Color
        @Composable get() = Theme.colors.errorAccentColor
    val bgScreen: Color
        @Composable get() = Theme.colors.primaryBackgroundColor
    val green: Color
        @Composable get() = Theme.colors.successAccentColor
    /**
     * Unlike the other accent colors, warning is fixed and does not come from the theme.
     */
    val warning      = Color(0xFFF0C828)

    /**
     * Sizes are plain dp values and do not depend on the theme.
     */
    val cardHeight = 72.dp
    val avatarSize = 40.dp
    val avatarRadius = 8.dp
    val fabSize = 48.dp
    val iconSize = 24.dp
    val iconSizeLarge = 28.dp
    val bottomBarHeight = 80.dp
}
