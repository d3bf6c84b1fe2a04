/*
 * Sets up the app theme: ThemeProvider builds the custom palette and typography for the chosen
 * mode, publishes them through composition locals, and wraps content in a Material 3 theme whose
 * color scheme and type scale are mapped from them. The Theme object is the read side, returning
 * what the nearest ThemeProvider supplied, or the defaults declared here when none encloses the
 * caller. Spacers are not provided by ThemeProvider, so Theme.spacers yields the Spacers default
 * unless another provider sets LocalSpacers.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled

/**
 * Accessors must be read during composition because each reads a composition local.
 */
object Theme {
    /**
     * Outside any ThemeProvider this falls back to lightColorPalette instead of failing,
     * regardless of the system dark setting.
     */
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

/**
 * Static locals: providing a new value recomposes the whole provided subtree rather than tracking
 * individual readers; the lambdas give the fallbacks used when no provider is present.
 */
val LocalColors = staticCompositionLocalOf<CustomColors> { lightColorPalette }
val LocalTypographyStyles = staticCompositionLocalOf<CustomTypography> { CustomTypography() }
val LocalSpacers = staticCompositionLocalOf<CustomSpacers> { Spacers }

/**
 * isDarkTheme selects both palettes and is also republished through LocalIsDarkTheme;
 * isUpdatedDesignEnabled defaults to the enclosing value, so a nested provider keeps it unless a
 * caller overrides it.
 */
@Composable
fun ThemeProvider(
    isDarkTheme: Boolean,
    isUpdatedDesignEnabled: Boolean = LocalUpdatedDesignEnabled.current,
    content: @Composable() () -> Unit
) {

    val colors = superAppColors(isDarkTheme)
    val typography = createTypography()
    // Built from colors, so it must follow the palette computation and always matches the custom
    // palette for the same mode.
    val materialColors = superAppMaterialColors(colors, isDarkTheme)

    // Colors and typography are provided before the MaterialTheme call below, so the
    // Theme.typography reads there resolve to the typography created above rather than the default
    // CustomTypography().
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalIsDarkTheme provides isDarkTheme,
        LocalTypographyStyles provides typography,
        LocalUpdatedDesignEnabled provides isUpdatedDesignEnabled
    ) {
        // Nested inside the first provider, so the ripple configuration applies to the same
        // content that sees the custom locals.
        CompositionLocalProvider(LocalRippleConfiguration provides themeRippleConfig()) {
            // Maps the custom text styles onto Material 3 roles; titleMedium and titleSmall both
            // use medium16, and roles not listed keep their Typography defaults.
            MaterialTheme(
                colorScheme = materialColors,
                typography = Typography(
                    headlineSmall = Theme.typography.medium24,
                    titleLarge = Theme.typography.medium20,
                    titleMedium = Theme.typography.medium16,
                    titleSmall = Theme.typography.medium16,
                    bodyLarge = Theme.typography.regular16,
                    bodyMedium = Theme.typography.regular14,
                    bodySmall = Theme.typography.regular12,
                    labelLarge = Theme.typography.medium14,
                    labelMedium = Theme.typography.medium12,
                    labelSmall = Theme.typography.medium10
                )
            ) {
                content()
            }
        }
    }
}

/**
 * Starts from the stock dark or light scheme and overwrites its roles with palette colors, so any
 * role not named keeps the stock value. Many roles collapse onto one token, for example all five
 * surfaceContainer levels and the container roles share cardBackgroundColor, and outline equals
 * outlineVariant.
 */
fun superAppMaterialColors(colors: CustomColors, isDarkTheme: Boolean): ColorScheme {
    return if (isDarkTheme) {
        // In this branch isDarkTheme is true, so onPrimary, onSecondary and onTertiary all resolve
        // to primaryBackgroundColor.
        darkColorScheme().copy(
            primary = colors.focusAccentColor,
            onPrimary = if (isDarkTheme) colors.primaryBackgroundColor else colors.buttonFilledContentColor,
            primaryContainer = colors.buttonFilledSecondaryContainerColor,
            onPrimaryContainer = colors.primaryTextColor,
            inversePrimary = colors.focusAccentColor,
            secondary = colors.focusAccentColor,
            onSecondary = if (isDarkTheme) colors.primaryBackgroundColor else colors.buttonFilledContentColor,
            secondaryContainer = colors.cardBackgroundColor,
            onSecondaryContainer = colors.primaryTextColor,
            tertiary = colors.focusAccentColor,
            onTertiary = if (isDarkTheme) colors.primaryBackgroundColor else colors.buttonFilledContentColor,
            tertiaryContainer = colors.cardBackgroundColor,
            onTertiaryContainer = colors.primaryTextColor,
            background = colors.primaryBackgroundColor,
            onBackground = colors.primaryTextColor,
            surface = colors.primaryBackgroundColor,
            onSurface = colors.primaryTextColor,
            surfaceVariant = colors.cardBackgroundColor,
            onSurfaceVariant = colors.secondaryTextColor,
            surfaceTint = colors.focusAccentColor,
            inverseSurface = colors.primaryTextColor,
            inverseOnSurface = colors.primaryBackgroundColor,
            error = colors.errorAccentColor,
            onError = colors.buttonFilledContentColor,
            errorContainer = colors.inputSecondaryBackgroundErrorColor,
            onErrorContainer = colors.primaryTextColor,
            outline = colors.borderColorPrimary,
            outlineVariant = colors.borderColorPrimary,

            surfaceBright = colors.primaryBackgroundColor,

            surfaceDim = colors.primaryBackgroundColor,
            surfaceContainer = colors.cardBackgroundColor,
            surfaceContainerHigh = colors.cardBackgroundColor,
            surfaceContainerHighest = colors.cardBackgroundColor,
            surfaceContainerLow = colors.cardBackgroundColor,
            surfaceContainerLowest = colors.cardBackgroundColor
        )
    } else {
        // Here isDarkTheme is false, so those three resolve to buttonFilledContentColor; every
        // other role is mapped as in the dark branch, so apart from them only the stock base
        // scheme differs.
        lightColorScheme().copy(
            primary = colors.focusAccentColor,
            onPrimary = if (isDarkTheme) colors.primaryBackgroundColor else colors.buttonFilledContentColor,
            primaryContainer = colors.buttonFilledSecondaryContainerColor,
            onPrimaryContainer = colors.primaryTextColor,
            inversePrimary = colors.focusAccentColor,
            secondary = colors.focusAccentColor,
            onSecondary = if (isDarkTheme) colors.primaryBackgroundColor else colors.buttonFilledContentColor,
            secondaryContainer = colors.cardBackgroundColor,
            onSecondaryContainer = colors.primaryTextColor,
            tertiary = colors.focusAccentColor,
            onTertiary = if (isDarkTheme) colors.primaryBackgroundColor else colors.buttonFilledContentColor,
            tertiaryContainer = colors.cardBackgroundColor,
            onTertiaryContainer = colors.primaryTextColor,
            background = colors.primaryBackgroundColor,
            onBackground = colors.primaryTextColor,
            surface = colors.primaryBackgroundColor,
            onSurface = colors.primaryTextColor,
            surfaceVariant = colors.cardBackgroundColor,
            onSurfaceVariant = colors.secondaryTextColor,
            surfaceTint = colors.focusAccentColor,
            inverseSurface = colors.primaryTextColor,
            inverseOnSurface = colors.primaryBackgroundColor,
            error = colors.errorAccentColor,
            onError = colors.buttonFilledContentColor,
            errorContainer = colors.inputSecondaryBackgroundErrorColor,
            onErrorContainer = colors.primaryTextColor,
            outline = colors.borderColorPrimary,
            outlineVariant = colors.borderColorPrimary,

            surfaceBright = colors.primaryBackgroundColor,
            surfaceDim = colors.primaryBackgroundColor,
            surfaceContainer = colors.cardBackgroundColor,
            surfaceContainerHigh = colors.cardBackgroundColor,
            surfaceContainerHighest = colors.cardBackgroundColor,
            surfaceContainerLow = colors.cardBackgroundColor,
            surfaceContainerLowest = colors.cardBackgroundColor
        )
    }


}

/** Selection handle and highlight colours of the text fields, from the palette. */
val textSelectionColors: TextSelectionColors
    /**
     * Rebuilt from Theme.colors on each read, so it must be read in composition and follows the
     * palette of the nearest ThemeProvider.
     */
    @Composable
    get() = TextSelectionColors(
        handleColor = Theme.colors.inputHandleColor,
        backgroundColor = Theme.colors.inputSelectionColor,
    )
