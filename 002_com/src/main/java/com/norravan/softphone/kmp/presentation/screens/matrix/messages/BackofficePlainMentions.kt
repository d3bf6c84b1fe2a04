/*
 * Splits message text into plain and mention segments by checking each '@' against the known
 * names. A mention must start at a word boundary, match a candidate name for its next character,
 * and end at a boundary. Matched spans, from the '@' through the name, become mention segments,
 * and the text between them becomes plain segments.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

private fun isNameChar(c: Char): Boolean = c.isLetterOrDigit()

/**
 * Разбить текст на сегменты, выделяя упоминания вида `@имя`
 * по известным именам из [names].
 */
fun splitBackofficePlainMentions(
    text: String,
    names: BackofficeMentionNames,
): List<BackofficePlainMentionSegment> {
    if (text.isEmpty()) return emptyList()
    // With no '@' or no names, nothing can match, so the whole text is one plain segment.
    if (!text.contains('@') || names.isEmpty) {
        return listOf(BackofficePlainMentionSegment(text, isMention = false))
    }
    val out = mutableListOf<BackofficePlainMentionSegment>()
    var cursor = 0
    var at = text.indexOf('@')
    while (at >= 0) {
        val before = text.getOrNull(at - 1)
        // An '@' right after a letter, digit, '.' or '_', as in "a@b", cannot start a mention.
        val atBoundary = before == null || (!isNameChar(before) && before != '.' && before != '_')
        val first = text.getOrNull(at + 1)
        var end: Int? = null
        if (atBoundary && first != null) {
            // The first matching candidate wins, so for "@Ann Lee" with both "Ann" and "Ann Lee"
            // known, the candidate order decides.
            for (candidate in names.candidatesAt(first)) {
                val candEnd = at + 1 + candidate.length
                val after = text.getOrNull(candEnd)
                // Trailing punctuation is allowed, so "@Ann." matches "Ann", while "@Anna" does
                // not.
                val boundOk = after == null || (!isNameChar(after) && after != '_')
                if (boundOk && text.regionMatches(at + 1, candidate, 0, candidate.length)) {
                    end = candEnd
                    break
                }
            }
        }
        if (end != null) {
            if (at > cursor) {
                out.add(BackofficePlainMentionSegment(text.substring(cursor, at), false))
            }
            out.add(BackofficePlainMentionSegment(text.substring(at, end), true))
            cursor = end
            at = text.indexOf('@', end)
        } else {
            // An unmatched '@' stays in the plain text.
            at = text.indexOf('@', at + 1)
        }
    }
    // If nothing matched, the original text is returned as one plain segment.
    if (out.isEmpty()) {
        return listOf(BackofficePlainMentionSegment(text, false))
    }
    if (cursor < text.length) {
        out.add(BackofficePlainMentionSegment(text.substring(cursor), isMention = false))
    }
    return out
}
