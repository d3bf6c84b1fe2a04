package com.norravan.softphone.core.model.aicc.chat

/**
 * Custom "А-Яа-я" name ordering. JVM string order puts all Latin uppercase
 * before lowercase ("Zoe" < "anna"), which is useless for a name list that mixes
 * Cyrillic and Latin. Order (case-insensitive first, then deterministic
 * tiebreaks): other symbols -> digits -> Cyrillic -> Latin -> other letters;
 * names equal so far are split by ё after е, then lowercase before uppercase,
 * then by exact string compare.
 */
object RuNameOrder : Comparator<String> {

    override fun compare(a: String, b: String): Int {
        // 1. Primary: case-insensitive script ordering.
        val primary = compareRanks(a, b, ::primaryRank)
        if (primary != 0) return primary
        // 2. ё sorts after е, which the primary rank treats as equal.
        val accent = compareRanks(a, b) { c -> if (c.lowercaseChar() == 'ё') 1L else 0L }
        if (accent != 0) return accent
        // 3. Lowercase before uppercase for the same letter.
        val caseCompare = compareRanks(a, b) { c -> if (c.isUpperCase()) 1L else 0L }
        if (caseCompare != 0) return caseCompare
        // Only identical strings reach zero, so the ordering stays total and consistent with
        // equals.
        return a.compareTo(b)
    }

    private fun primaryRank(c: Char): Long {
        val lower = c.lowercaseChar()
        // Folding ё into е leaves their order to the second pass.
        val primaryLetter = if (lower == 'ё') 'е' else lower
        val group = when {
            primaryLetter in '\u0400' until '\u0500' -> 3L // Cyrillic
            primaryLetter.isLetter() && primaryLetter < '\u0250' -> 4L // Latin
            primaryLetter.isLetter() -> 5L
            primaryLetter.isDigit() -> 2L // digits right after symbols
            else -> 1L
        }
        // A Char code is below 0x10000, so the group always outweighs the letter. Cyrillic 'а'
        // ranks 3*0x10000+0x430, above every digit (group 2).
        return group * 0x10000 + primaryLetter.code
    }

    private inline fun compareRanks(
        a: String,
        b: String,
        rank: (Char) -> Long,
    ): Int {
        val length = minOf(a.length, b.length)
        for (index in 0 until length) {
            val diff = rank(a[index]).compareTo(rank(b[index]))
            if (diff != 0) return diff
        }
        // When one name is a prefix of the other, the shorter one sorts first.
        return a.length.compareTo(b.length)
    }
}
