package com.norravan.softphone.core.model.aicc.rooms

/**
 * Letter-avatar rules: initials and a background color picked from a fixed palette.
 *
 * Letters score case-sensitively.
 */
object AiccLetterAvatar {

    /**
     * color() indexes this list by score modulo its size, so reordering, adding or removing
     * entries changes the color of every seed.
     */
    val COLORS: List<String> = listOf(
        "#f7b32b",
        "#f79256",
        "#f5a25d",
        "#ff9e9e",
        "#fcd34d",
        "#ffcba4",
        "#ffb997",
        "#ffd580",
        "#b5ead7",
        "#d2f898",
        "#d0f0fd",
        "#ffebc6",
        "#ffcfb2",
        "#ffbc70",
        "#f5f3f0",
    )

    /**
     * 2 letters from the first whitespace-separated word, or first+last when 2+ words, uppercased.
     * Surrogate pairs survive intact; an empty result becomes "?".
     */
    fun initials(name: String): String {
        val wordList = words(name.trim()).map(::symbols)
        val first = wordList.firstOrNull().orEmpty()
        val last = wordList.lastOrNull().orEmpty()
        val picked = when {
            // With two or more words, middle words are ignored: "Ann Lee Park" gives "AP".
            wordList.size > 1 -> (first.firstOrNull().orEmpty()) + (last.firstOrNull().orEmpty())
            else -> first.take(2).joinToString("")
        }
        // A blank or whitespace-only name yields no symbols and falls back to "?".
        return picked.uppercase().ifEmpty { "?" }
    }

    /** Sums the first UTF-16 code unit of each symbol. */
    fun color(seed: String): String {
        var score = 0
        // Only the first code unit counts, so a surrogate pair adds its high surrogate. Example:
        // "ab" scores 97 + 98 = 195, and 195 % 15 = 0 picks "#f7b32b". An empty seed always gets
        // the first color.
        for (symbol in symbols(seed)) score += symbol[0].code
        return COLORS[score % COLORS.size]
    }

    /**
     * Splits a string into symbols: a surrogate pair counts as one, a lone surrogate as one.
     */
    internal fun symbols(text: String): List<String> {
        val out = ArrayList<String>(text.length)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            // A high surrogate at the end of the text, or one not followed by a low surrogate,
            // becomes a one-char symbol.
            val tail = if (c.isHighSurrogate() && i + 1 < text.length && text[i + 1].isLowSurrogate()) 2 else 1
            out.add(text.substring(i, i + tail))
            i += tail
        }
        return out
    }

    private fun words(text: String): List<String> {
        val out = ArrayList<String>()
        val current = StringBuilder()
        for (c in text) {
            // Runs of whitespace never produce empty words.
            if (c.isWhitespace()) {
                if (current.isNotEmpty()) out.add(current.toString())
                current.setLength(0)
            } else {
                current.append(c)
            }
        }
        if (current.isNotEmpty()) out.add(current.toString())
        return out
    }
}
