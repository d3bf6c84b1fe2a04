package com.norravan.superapp.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Short names of kit text styles: Mono for numbers and codes, Caption for small print. */
object AppType {
    val Mono: TextStyle get() = TypographyTokens.ds14Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace)
    val Caption: TextStyle get() = TypographyTokens.ds12Regular.toTextStyle()
}

/** Short names of kit colours: Ink for main text, Sub for secondary text, Accent for the brand. */
object AppColor {
    val Ink: Color @Composable get() = SuperAppTheme.colors.textPrimary
    val Sub: Color @Composable get() = SuperAppTheme.elementSub
    val Accent: Color @Composable get() = SuperAppTheme.elementBrand
}
