package com.norravan.softphone.core.model.aicc.rooms

import java.util.Locale

/**
 * Search key for chat list filtering. Trimmed, lowercased, with Cyrillic
 * letters that look like Latin ones folded to their Latin counterparts.
 */
object AiccSearchKey {
    // Cyrillic letters that look like Latin ones.
    private val lookalikes: Map<Char, Char> = mapOf(
        '\u0430' to 'a',
        '\u0432' to 'b',
        '\u0435' to 'e',
        '\u0451' to 'e',
        '\u043a' to 'k',
        '\u043c' to 'm',
        '\u043d' to 'h',
        '\u043e' to 'o',
        '\u0440' to 'p',
        '\u0441' to 'c',
        '\u0442' to 't',
        '\u0443' to 'y',
        '\u0445' to 'x',
        '\u0456' to 'i',
    )

    fun of(text: String): String {
        // Lowercased first because the lookalike keys are lowercase only.
        val lower = text.trim().lowercase(Locale.ROOT)
        return buildString {
            for (c in lower) append(lookalikes[c] ?: c)
        }
    }

    /**
     * Both sides are folded, so Cyrillic and Latin spellings match each other. An empty query
     * matches every text.
     */
    fun matches(text: String, query: String): Boolean = of(text).contains(of(query))
}
