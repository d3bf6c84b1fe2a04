/*
 * Supplies the chat screens' theme colors: each property is a composable getter that passes a
 * fixed light and dark ARGB value to pick, so the color is re-resolved from SuperAppTheme.isDark
 * on every read instead of being stored.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.norravan.superapp.designsystem.SuperAppTheme

// Chat colors, each a light/dark pair resolved against the current theme.
internal object AiccChatColors {
    val icon: Color
        @Composable get() = pick(0xFF828282, 0xFF8A9AA4)

    val barBorder: Color
        @Composable get() = pick(0xFFD7D7D7, 0xFF3A464E)

    /** Accent color. */
    val accent: Color
        @Composable get() = pick(0xFF1168BD, 0xFF5AA2E6)

    /** Text color drawn ON an accent fill. */
    val onAccent: Color
        @Composable get() = pick(0xFFFFFFFF, 0xFF0B1A26)

    /** AI message fill. */
    val aiFill: Color
        @Composable get() = pick(0xFFF6FCFF, 0xFF122633)

    /** AI hint pill fill. */
    val hintFill: Color
        @Composable get() = pick(0xFFF5EDFF, 0xFF2A2340)

    val internalFill: Color
        @Composable get() = pick(0xFFFFFFFF, 0xFF1A242B)

    val internalBorder: Color
        @Composable get() = pick(0xFFDCDCDC, 0xFF3A464E)

    val pillOnLilac: Color
        @Composable get() = pick(0xFFFFFFFF, 0xFF1A242B)

    // --- Chat message-bubble tokens.
    val clientBubble: Color
        @Composable get() = pick(0xFFE3F1FD, 0xFF16394E)

    val staffBubble: Color
        @Composable get() = pick(0xFFF6F6F6, 0xFF1F2A31)

    val bubbleHover: Color
        /**
         * The leading alpha byte is low in both variants, so this tints whatever lies underneath
         * rather than covering it.
         */
        @Composable get() = pick(0x0A101828, 0x0FFFFFFF)

    val quoteOnBubble: Color
        /**
         * Both values are partly transparent, so the bubble fill shows through the quote.
         */
        @Composable get() = pick(0x99FFFFFF, 0x66101828)

    val textMuted: Color
        @Composable get() = pick(0xFF6B7280, 0xFF8A9AA4)

    // --- Bubble check-tick hover tokens.
    val tickHover: Color
        @Composable get() = pick(0xFFEAECF0, 0xFF24313A)

    val tickReadHover: Color
        /**
         * Uses the same pair as clientBubble, but each getter holds its own literals, so editing
         * one does not change the other.
         */
        @Composable get() = pick(0xFFE3F1FD, 0xFF16394E)

    // --- Maximized-layout tokens.
    val maximizedHead: Color
        /**
         * Also repeats clientBubble's pair as separate literals.
         */
        @Composable get() = pick(0xFFE3F1FD, 0xFF16394E)

    // --- Tooltip tokens.
    val tooltipFill: Color
        @Composable get() = pick(0xFF1D2939, 0xFFE4E7EC)

    val tooltipInk: Color
        @Composable get() = pick(0xFFFFFFFF, 0xFF101828)

    /**
     * Color(Long) reads the value as 0xAARRGGBB, so a literal written without the alpha byte would
     * come out fully transparent.
     */
    @Composable
    private fun pick(light: Long, dark: Long): Color =
        Color(if (SuperAppTheme.isDark) dark else light)
}
