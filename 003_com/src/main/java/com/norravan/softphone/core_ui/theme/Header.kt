/*
 * Builds header backgrounds, colours and ripple settings from the theme, reading two composition
 * locals at the call site. LocalUpdatedDesignEnabled chooses between the gradient design and a
 * flat secondary background. LocalHeaderError chooses the error gradient colours.
 * headerScaffoldBackground reuses headerBarBackground only under the updated design.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.foundation.background
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core_ui.composition.LocalHeaderError
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled

/**
 * Uses composition-local [LocalHeaderError] by default. Callers can pass [isError] explicitly.
 */
@Composable
fun Modifier.headerBarBackground(isError: Boolean = LocalHeaderError.current): Modifier {
    val start = if (isError) Theme.colors.headerErrorGradientStartColor else Theme.colors.headerGradientStartColor
    val end = if (isError) Theme.colors.headerErrorGradientEndColor else Theme.colors.headerGradientEndColor
    // Keying remember on both colours rebuilds the brush only when one changes, for example when
    // isError flips.
    val brush = remember(start, end) { Brush.verticalGradient(listOf(start, end)) }
    return this.background(brush)
}

@Composable
fun Modifier.headerScaffoldBackground(isError: Boolean = LocalHeaderError.current): Modifier =
    if (LocalUpdatedDesignEnabled.current) headerBarBackground(isError) else background(Theme.colors.secondaryBackgroundColor)

/**
 * Under the updated design no background is added; the legacy design paints the flat secondary
 * colour.
 */
@Composable
fun Modifier.headerRowBackground(): Modifier =
    if (LocalUpdatedDesignEnabled.current) this else background(Theme.colors.secondaryBackgroundColor)

/**
 * Under the updated design this matches the bottom colour of the non-error gradient.
 */
@Composable
fun headerBlendColor(): Color =
    if (LocalUpdatedDesignEnabled.current) Theme.colors.headerGradientEndColor else Theme.colors.secondaryBackgroundColor

/**
 * When true, draw a hairline below the header. Only shown on dark theme with the legacy design.
 */
@Composable
fun headerShowsBottomDivider(isDarkTheme: Boolean): Boolean =
    if (isDarkTheme) !LocalUpdatedDesignEnabled.current else false

@Composable
fun headerForegroundColor(): Color =
    if (LocalUpdatedDesignEnabled.current) Theme.colors.headerContentColor else Theme.colors.onPrimaryTextColor

@Composable
fun headerIconColor(): Color =
    if (LocalUpdatedDesignEnabled.current) Theme.colors.headerContentColor else Theme.colors.tertiaryIconColor

/**
 * Chooses between the header content colour and the fixed white of onBackgroundThemeRippleConfig.
 */
@Composable
fun headerBarRippleConfig(): RippleConfiguration =
    if (LocalUpdatedDesignEnabled.current) headerRippleConfig() else onBackgroundThemeRippleConfig()
