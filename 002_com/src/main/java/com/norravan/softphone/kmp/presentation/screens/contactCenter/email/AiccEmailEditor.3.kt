package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

// Tool button inside a tooltip: the tint follows the enabled and active state,
// the text style follows the glyph.
@Composable
private fun AiccEmailTool(
    text: String,
    label: String,
    active: Boolean,
    enabled: Boolean,
    glyph: AiccToolGlyph = AiccToolGlyph.TEXT,
    wide: Boolean = false,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(6.dp)
    // Disabled is checked before active, so a disabled tool keeps the sub tint even while it is
    // active.
    val tint = when {
        !enabled -> SuperAppTheme.elementSub
        active -> SuperAppTheme.elementBrand
        else -> SuperAppTheme.colors.textPrimary
    }
    val base = TypographyTokens.medium14.toTextStyle()
    // Bold, italic and underline glyphs are drawn in the matching style over the same medium 14
    // base; TEXT keeps the base unchanged.
    val style: TextStyle = when (glyph) {
        AiccToolGlyph.BOLD -> base.copy(fontWeight = FontWeight.Bold)
        AiccToolGlyph.ITALIC -> base.copy(fontStyle = FontStyle.Italic)
        AiccToolGlyph.UNDERLINE -> base.copy(textDecoration = TextDecoration.Underline)
        AiccToolGlyph.TEXT -> base
    }
    // The label is used both as the tooltip text and inside the tool content.
    BackofficeTooltip(label) {
        AiccEmailToolContent(shape, active, enabled, label, onClick, wide, text, tint, style)
    }
}
