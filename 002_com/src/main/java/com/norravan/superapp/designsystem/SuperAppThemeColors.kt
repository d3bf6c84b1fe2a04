package com.norravan.superapp.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/*
 * Design-system element colours. The brand accent follows [LocalSuperAppBrand]; the others are
 * derived from the colour roles of the theme in scope.
 */

/** KOMPAAS paints its own accent; every other brand uses the palette's accent. */
private val KompaasBrand = Color(0xFF00A19A)

val SuperAppTheme.elementBrand: Color
    @Composable
    get() = if (LocalSuperAppBrand.current == "KOMPAAS") KompaasBrand else colors.accentPrimary

val SuperAppTheme.brandSoft: Color
    @Composable
    get() = elementBrand.copy(alpha = if (isDark) 0.24f else 0.12f).compositeOver(colors.background)

val SuperAppTheme.elementPrimary: Color
    @Composable
    get() = colors.textPrimary

val SuperAppTheme.elementSub: Color
    @Composable
    get() = colors.textSecondary

val SuperAppTheme.elementInactive: Color
    @Composable
    get() = colors.textTertiaryStatic

val SuperAppTheme.cardSurface: Color
    @Composable
    get() = if (isDark) colors.bgSecondary else colors.background

val SuperAppTheme.rowDivider: Color
    @Composable
    get() = colors.divider

val SuperAppTheme.kitBorderDefault: Color
    @Composable
    get() = colors.basicBorderPrimary

val SuperAppTheme.kitTextTertiary: Color
    @Composable
    get() = colors.textTertiaryStatic

val SuperAppTheme.kitBackgroundSecondary: Color
    @Composable
    get() = colors.basicBackgroundSecondary

val SuperAppTheme.kitSearchFill: Color
    @Composable
    get() = colors.textFieldContainer

val SuperAppTheme.kitBubbleOutgoing: Color
    @Composable
    get() = brandSoft

val SuperAppTheme.kitAccentRefill: Color
    @Composable
    get() = elementBrand

val SuperAppTheme.kitAccentSecondaryBackground: Color
    @Composable
    get() = colors.accentActiveSecondaryBackground

val SuperAppTheme.kitDangerLight: Color
    @Composable
    get() = colors.textFieldErrorContainer

val SuperAppTheme.floatingBottomNavContainer: Color
    @Composable
    get() = cardSurface

val SuperAppTheme.floatingBottomNavSelectedContainer: Color
    @Composable
    get() = brandSoft

/** Top bar gradient: from an accent tint at the top into [background] at the bottom. */
fun gradientTopBarBrush(isDark: Boolean, background: Color): Brush =
    Brush.verticalGradient(
        listOf(TopBarTint.copy(alpha = if (isDark) 0.28f else 0.14f).compositeOver(background), background),
    )

private val TopBarTint = Color(0xFF2A7BA7)
