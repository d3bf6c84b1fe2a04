package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norravan.superapp.designsystem.SuperAppTheme

/**
 * Composable-only [Color]s for the markdown view and the format bar, each resolved by
 * [SuperAppTheme.isDark] from a light and a dark hex.
 */
internal object AiccMarkdownColors {

    /** Second-tone foreground: light `#6B7280`, dark `#8A9AA4`. */
    val muted
        /**
         * Each getter reads SuperAppTheme.isDark on every access, so a colour cached outside
         * composition keeps the old theme. The 0xFF... literals are opaque ARGB and need Long
         * because they exceed the Int range.
         */
        @Composable get() = pick(0xFF6B7280, 0xFF8A9AA4)

    /** Format-bar border: light `#D0D5DD`, dark `#3A464E`. */
    val barBorder
        @Composable get() = pick(0xFFD0D5DD, 0xFF3A464E)

    /** Format-bar glyph resting colour: light `#667085`, dark `#8A9AA4`. */
    val barIcon
        @Composable get() = pick(0xFF667085, 0xFF8A9AA4)

    /** Format-bar glyph hover colour: light `#101828`, dark `#E4E7EC`. */
    val barIconHover
        @Composable get() = pick(0xFF101828, 0xFFE4E7EC)

    /** Format-bar hover/pressed chip fill: light `#F2F4F7`, dark `#24313A`. */
    val barHoverFill
        @Composable get() = pick(0xFFF2F4F7, 0xFF24313A)

    /** Pick a hex: light for light theme, dark for dark (see [SuperAppTheme.isDark]). */
    @Composable
    private fun pick(light: Long, dark: Long): Color =
        Color(if (SuperAppTheme.isDark) dark else light)
}
