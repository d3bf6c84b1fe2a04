package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.kmp.presentation.screens.matrix.MATRIX_EMOJIS

/**
 * Keywords are held as one string, not a list of terms.
 */

data class CatalogEmoji(
    val emoji: String,
    val keywords: String,
)

 it.emoji 
}

internal fun String.codePointList(): List<Int> {
    // The char count is an upper bound on the number of code points.
    val out = ArrayList<Int>(length)
    var i = 0
    while (i < length) {
        val hi = this[i].code
        val lo = if (i + 1 < length) this[i + 1].code else -1
        // Суррогатная пара UTF-16 -> одна кодовая точка
        if (hi in 0xD800..0xDBFF && lo in 0xDC00..0xDFFF) {
            // For example, D83D DCC1 gives 0x10000 + (0x3D shl 10) + 0xC1 = 0x1F4C1.
            out.add(0x10000 + ((hi - 0xD800) shl 10) + (lo - 0xDC00))
            i += 2
        } else {
            // An unpaired surrogate is kept as its own code-unit value. It is in no emoji range,
            // so isSingleEmoji rejects it.
            out.add(hi)
            i++
        }
    }
    return out
}

private fun isEmojiModifier(cp: Int): Boolean =
    cp == VARIATION_SELECTOR_EMOJI || cp == VARIATION_SELECTOR_TEXT ||

        cp in SKIN_TONES || cp in TAG_CHARACTERS

private fun isPictographic(cp: Int): Boolean =
    cp in PICTOGRAPHIC_POINTS || PICTOGRAPHIC_RANGES.any { cp in it }

/** Проверяет, что строка — одно эмодзи: пиктограмма с модификаторами/ZWJ, флаг или keycap. */
fun isSingleEmoji(value: String): Boolean {
    // The empty check must come first, because cps.first() throws on an empty list. Anything over
    // 32 UTF-8 bytes is rejected before it is split into code points.
    if (value.isEmpty() || value.encodeToByteArray().size > 32) return false
    val cps = value.codePointList()
    val first = cps.first()
    if (first in 0x30..0x39 || first == 0x23 || first == 0x2A) {
        val rest = cps.getOrNull(1)
        val afterVs = if (rest == VARIATION_SELECTOR_EMOJI) cps.drop(2) else cps.drop(1)
        return afterVs.size == 1 && afterVs[0] == KEYCAP_COMBINING
    }
    // A flag is exactly two regional indicators. One indicator alone, or three in a row, is
    // rejected.
    if (first in REGIONAL_INDICATORS) {
        return cps.size == 2 && cps[1] in REGIONAL_INDICATORS
    }
    // bases counts pictographs. expectBase is true right after a ZWJ, until the next pictograph
    // arrives.
    var bases = 0
    var expectBase = false
    for (cp in cps) {
        when {
            // A ZWJ must follow a base and cannot follow another ZWJ.
            cp == ZERO_WIDTH_JOINER -> if (bases == 0 || expectBase) return false else expectBase = true
            // Modifiers attach to the preceding base and do not count as bases. A leading modifier
            // is rejected.
            isEmojiModifier(cp) -> if (bases == 0) return false
            isPictographic(cp) -> {
                // A second pictograph is allowed only right after a ZWJ, so two emoji written side
                // by side fail. For example, [0x1F9D1, 0x200D, 0x1F4BB] passes with bases = 2.
                if (bases > 0 && !expectBase) return false
                bases++
                expectBase = false
            }
            else -> return false
        }
    }
    // A sequence that ends on a ZWJ is rejected.
    return bases > 0 && !expectBase
}

fun roomIconCandidate(raw: String): String? {
    // Surrounding whitespace is dropped before the check. A blank value, or anything other than
    // one emoji, gives null.
    val cleaned = raw.trim().takeIf { it.isNotEmpty() } ?: return null
    return cleaned.takeIf(::isSingleEmoji)
}

/**
 * Entries taken from MATRIX_EMOJIS have empty keywords, so a non-blank query matches them only by
 * the exact emoji.
 */
fun searchRoomEmoji(query: String): List<CatalogEmoji> {
    val needle = query.trim().lowercase()
    // A blank query returns the whole catalog in its original order.
    if (needle.isEmpty()) return ALL_EMOJI
    return ALL_EMOJI.filter { entry ->
        entry.emoji == needle || entry.keywords.lowercase().contains(needle)
    }
}
