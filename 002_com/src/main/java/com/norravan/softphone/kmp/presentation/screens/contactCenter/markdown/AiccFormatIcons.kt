package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Lucide formatting glyphs for the selection bar, built from their SVG path data via [lucide].
 * [Bold] is drawn at the heavier [BOLD_STROKE]; the rest use the standard Lucide [STROKE] width.
 */
internal object AiccFormatIcons {

    /**
     * Each glyph is built once on its first access, not when the object is initialised.
     */
    val Bold: ImageVector by lazy {
        lucide(
            "AiccFormatBold",
            BOLD_STROKE,
            "M6 12h9a4 4 0 0 1 0 8H7a1 1 0 0 1-1-1V5a1 1 0 0 1 1-1h7a4 4 0 0 1 0 8",
        )
    }

    val Italic: ImageVector by lazy {
        lucide("AiccFormatItalic", STROKE, "M19 4h-9M14 20H5M15 4 9 20")
    }

    /**
     * Every string is its own stroked path, so the three strokes share the same width, caps and
     * joins.
     */
    val Strike: ImageVector by lazy {
        lucide(
            "AiccFormatStrike",
            STROKE,
            "M16 4H9a3 3 0 0 0-2.83 4",
            "M14 12a4 4 0 0 1 0 8H6",
            "M4 12h16",
        )
    }

    val Code: ImageVector by lazy {
        lucide("AiccFormatCode", STROKE, "m18 16 4-4-4-4", "m6 8-4 4 4 4", "m14.5 4-5 16")
    }

    /**
     * The two marks are closed outlines, but lucide sets no fill, so only their stroke is drawn.
     */
    val Quote: ImageVector by lazy {
        lucide(
            "AiccFormatQuote",
            STROKE,
            "M16 3a2 2 0 0 0-2 2v6a2 2 0 0 0 2 2 1 1 0 0 1 1 1v1a2 2 0 0 1-2 2 1 1 0 0 0-1 1v2a1 1 0 0 0 1 1 6 6 0 0 0 6-6V5a2 2 0 0 0-2-2z",
            "M5 3a2 2 0 0 0-2 2v6a2 2 0 0 0 2 2 1 1 0 0 1 1 1v1a2 2 0 0 1-2 2 1 1 0 0 0-1 1v2a1 1 0 0 0 1 1 6 6 0 0 0 6-6V5a2 2 0 0 0-2-2z",
        )
    }
}
