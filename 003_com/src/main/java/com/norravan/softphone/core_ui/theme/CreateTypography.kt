/*
 * Builds the app's CustomTypography from a single Roboto family. A local helper turns a size and a
 * weight into a TextStyle, and the result fills each named slot. Because the resource Font calls
 * are composable, this must run inside composition.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.Font
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.roboto
import torbeto.core_ui.generated.resources.roboto_bold
import torbeto.core_ui.generated.resources.roboto_medium

/**
 * Roboto regular, medium and bold in the sizes [CustomTypography] names; line height is size + 4sp.
 */
@Composable
fun createTypography(): CustomTypography {
    // Each font file is registered with its weight, so a style's fontWeight selects the file
    // declared for that weight.
    val family = FontFamily(
        Font(Res.font.roboto, FontWeight.Normal),
        Font(Res.font.roboto_medium, FontWeight.Medium),
        Font(Res.font.roboto_bold, FontWeight.Bold),
    )
    // Line height sits a fixed 4sp above the font size. For example, size 24 gives 24sp text on
    // 28sp lines, and size 10 gives 14sp lines.
    fun style(size: Int, weight: FontWeight) =
        TextStyle(fontFamily = family, fontWeight = weight, fontSize = size.sp, lineHeight = (size + 4).sp)
    // Regular and medium each cover sizes 24, 20, 18, 16, 14, 12 and 10, while bold has only size
    // 16.
    return CustomTypography(
        regular24 = style(24, FontWeight.Normal),
        regular20 = style(20, FontWeight.Normal),
        regular18 = style(18, FontWeight.Normal),
        regular16 = style(16, FontWeight.Normal),
        regular14 = style(14, FontWeight.Normal),
        regular12 = style(12, FontWeight.Normal),
        regular10 = style(10, FontWeight.Normal),
        medium24 = style(24, FontWeight.Medium),
        medium20 = style(20, FontWeight.Medium),
        medium18 = style(18, FontWeight.Medium),
        medium16 = style(16, FontWeight.Medium),
        medium14 = style(14, FontWeight.Medium),
        medium12 = style(12, FontWeight.Medium),
        medium10 = style(10, FontWeight.Medium),
        bold16 = style(16, FontWeight.Bold),
    )
}
