package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.kitBorderDefault

/**
 * Only text and color can be overridden. Link, muted, code fill and line are read from the current
 * theme on each call, so call style inside composition.
 */
object AiccMarkdownDefaults {

    /**
     * A [AiccMarkdownStyle] resolved from the SuperApp design system: foreground -> [SuperAppTheme]
     * `textPrimary`, link -> `elementBrand`, muted -> [AiccMarkdownColors.muted], code fill ->
     * `kitBackgroundSecondary`, lines -> `kitBorderDefault`, body -> the supplied [TextStyle].
     */
    @Composable
    fun style(
        text: TextStyle = TextStyle(fontSize = 14.sp),
        color: Color = SuperAppTheme.colors.textPrimary,
    ): AiccMarkdownStyle =
        AiccMarkdownStyle(
            text = text,
            color = color,
            link = SuperAppTheme.elementBrand,
            muted = AiccMarkdownColors.muted,
            codeFill = SuperAppTheme.kitBackgroundSecondary,
            line = SuperAppTheme.kitBorderDefault,
        )
}
