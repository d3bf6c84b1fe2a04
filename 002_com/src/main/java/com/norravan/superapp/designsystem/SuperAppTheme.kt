package com.norravan.superapp.designsystem

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

/** Brand whose accent the design system paints: "MCN" (default) or "KOMPAAS". */
val LocalSuperAppBrand = compositionLocalOf { "MCN" }

internal val LocalSuperAppColors = staticCompositionLocalOf<SuperAppColors?> { null }

/**
 * Design-system theme: the core [ThemeProvider] for [darkTheme] (palette, Material scheme,
 * typography) plus the design-system colour roles over the same palette.
 */
@Composable
fun SuperAppTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit,
) {
    ThemeProvider(isDarkTheme = darkTheme) {
        CompositionLocalProvider(LocalSuperAppColors provides SuperAppColors(Theme.colors)) {
            content()
        }
    }
}

/** Each getter reads the nearest provided values, so it only works inside composition. */
object SuperAppTheme {
    /** Outside a [SuperAppTheme] the roles are read from the core palette in scope. */
    val colors: SuperAppColors
        @Composable
        get() = LocalSuperAppColors.current ?: SuperAppColors(Theme.colors)

    val isDark: Boolean
        @Composable
        @ReadOnlyComposable
        get() = LocalIsDarkTheme.current

    val typography: SuperAppTypography
        @Composable
        get() = SuperAppTypography

    val shapes: SuperAppShapes
        get() = SuperAppShapes
}

object SuperAppTypography {
    val bodyMedium: TextStyle get() = TypographyTokens.ds14Regular.toTextStyle()
    val bodySmall: TextStyle get() = TypographyTokens.ds12Regular.toTextStyle()
    val textSmall: TextStyle get() = TypographyTokens.ds12Regular.toTextStyle()
    val textXSmall: TextStyle get() = TypographyTokens.ds10Regular.toTextStyle()
}

object SuperAppShapes {
    val radiusLg: Shape = RoundedCornerShape(16.dp)
    /** Avatars in chats and calls: a rounded square rather than a circle. */
    val communicationAvatar: Shape = RoundedCornerShape(30)
}

/** Spacing scale: s = small steps, m = main steps, in dp. */
object SuperAppSpacing {
    val s6 = 6.dp
    val m4 = 4.dp
    val m8 = 8.dp
    val m16 = 16.dp
}
