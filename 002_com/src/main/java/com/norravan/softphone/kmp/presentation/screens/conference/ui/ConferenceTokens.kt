package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

internal object ConferenceTokens {
    val HeaderBg: Color
        @Composable get() = Theme.colors.secondaryBackgroundColor

    val Blue: Color
        @Composable get() = Theme.colors.focusAccentColor
    /**
     * Avatar colors are fixed ARGB values and do not follow the theme.
     */
    val BlueAvatar   = Color(0xFF409CE0)
    val GreenAvatar  = Color(0xFFA0D8B3)
    val GrayAvatar   = Color(0xFFD9D9D9)

    val LightBlue: Color
        @Composable get() = Theme.colors.activeCallButtonContainerColor
    val White        = Color(0xFFFFFFFF)
    val Surface: Color
        @Composable get() = Theme.colors.cardBackgroundColor
    val OnHeader: Color
        @Composable get() = Theme.colors.onPrimaryTextColor
    val Black: Color
        @Composable get() = Theme.colors.primaryTextColor
    val Divider: Color
        @Composable get() = Theme.colors.borderColorPrimary
    val TextMuted: Color
        @Composable get() = Theme.colors.secondaryTextColor
    val Red: Color
        @Composable get() = Theme.colors.errorAccentColor
    val BgScreen: Color
        @Composable get() = Theme.colors.primaryBackgroundColor
    val Green: Color
        @Composable get() = Theme.colors.successAccentColor
    val Warning      = Color(0xFFF0C828)

    /**
     * Sizes are in dp, so they scale with screen density.
     */
    val CardHeight = 72.dp
    val AvatarSize = 40.dp
    val AvatarRadius = 8.dp
    val FabSize = 48.dp
    val IconSize = 24.dp
    val IconSizeLarge = 28.dp
    val BottomBarHeight = 80.dp
}
