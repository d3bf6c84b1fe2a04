package com.norravan.softphone.core_ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Each getter reads the nearest provided CompositionLocal, so it only works inside composition.
 */
object Theme {
    val colors: CustomColors
        @Composable
        get() = LocalColors.current

    val typography: CustomTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypographyStyles.current

    val spacers: CustomSpacers
        @Composable
        @ReadOnlyComposable
        get() = LocalSpacers.current
}
