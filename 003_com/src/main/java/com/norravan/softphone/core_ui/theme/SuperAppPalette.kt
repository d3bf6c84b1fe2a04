/*
 * Derives the app palette from the base light or dark palette by replacing selected tokens, so any
 * field not named in the copy call keeps its base value.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Super-app palette: the base light/dark palette with a set of
 * surface, text, accent and status tokens overridden.
 */
fun superAppColors(dark: Boolean): CustomColors {
    // The same flag picks the base palette and then each overridden value, so the result is never
    // a mix of light base with dark overrides.
    val base = if (dark) darkColorPalette else lightColorPalette
    // primaryColor, onPrimaryColor, successColor and warningColor are identical in both modes,
    // while errorColor and dangerColor share one value per mode, for example both become
    // Color(0xFFFF6961) when dark is true.
    return base.copy(
        backgroundColor = if (dark) Color(0xFF10181D) else Color(0xFFFFFFFF),
        textPrimaryColor = if (dark) Color(0xFFE8EDF0) else Color(0xFF1C2A33),
        textSecondaryColor = if (dark) Color(0xFF8A9AA4) else Color(0xFF5B6B75),
        dividerColor = if (dark) Color(0xFF1E262C) else Color(0xFFEDF1F4),
        surfaceColor = if (dark) Color(0xFF232323) else Color(0xFFFFFFFF),
        hintColor = if (dark) Color(0xFF8A9AA4) else Color(0xFF5B6B75),
        primaryColor = Color(0xFF2A7BA7),
        primaryContainerColor = if (dark) Color(0xFF1C3341) else Color(0xFFE3EDF3),
        hoverBackgroundColor = if (dark) Color(0xFF1E262C) else Color(0xFFEBF0F3),
        onPrimaryColor = Color.White,
        borderColor = if (dark) Color(0xFF55636C) else Color(0xFFA9B8C1),
        linkColor = if (dark) Color(0xFF3A93C4) else Color(0xFF2A7BA7),
        errorColor = if (dark) Color(0xFFFF6961) else Color(0xFFFF3B30),
        errorContainerColor = if (dark) Color(0xFF2A1A1C) else Color(0xFFFDF1F0),
        successColor = Color(0xFF28A745),
        warningColor = Color(0xFFFFC107),
        dangerColor = if (dark) Color(0xFFFF6961) else Color(0xFFFF3B30),
        infoColor = if (dark) Color(0xFF6FAFD2) else Color(0xFF2A7BA7),
    )
}
