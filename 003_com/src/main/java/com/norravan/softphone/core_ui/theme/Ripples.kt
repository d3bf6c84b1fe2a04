/*
 * Wraps single colours as Material 3 ripple configurations: the theme ripple colour, fixed white,
 * or the header content colour.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun themeRippleConfig(): RippleConfiguration {
    return RippleConfiguration(Theme.colors.rippleColor)
}
@Composable
fun onBackgroundThemeRippleConfig(): RippleConfiguration {
    // White whatever the theme.
    return RippleConfiguration(Color.White)
}

@Composable
fun headerRippleConfig(): RippleConfiguration {
    return RippleConfiguration(Theme.colors.headerContentColor)
}
