package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlin.ranges.IntRange

/**
 * Выбранные упоминания, которые всё ещё встречаются в тексте.
 * Возвращаем непересекающиеся диапазоны в текущей строке: на них рисуется «пилюльный» фон.
 */
internal fun backofficeChosenMentionRanges(
    text: String,
    chosen: Set<String>,
): List<IntRange> {
    // Tokens of length 1 or less are dropped later, so a set holding only those also yields no
    // ranges.
    if (text.isEmpty() || chosen.isEmpty()) return emptyList()
    // Сортируем по левой границе, при равной — сначала более длинные, и отбрасываем
    // пересекающиеся: `@Ivan` не перекроет уже принятый `@Ivan Petrov`.
    return chosen
        .asSequence()
        .filter { it.length > 1 }
        .flatMap { token -> mentionOccurrences(text, token) }
        .sortedWith(compareBy<IntRange> { it.first }.thenByDescending { it.last })
        .fold(mutableListOf()) { accepted, range ->
            if (accepted.isEmpty() || range.first > accepted.last().last) accepted.add(range)
            accepted
        }
}

private const val MENTION_OPENERS = "([{<*~`"

private fun mentionOccurrences(text: String, token: String): Sequence<IntRange> = sequence {
    var from = 0
    // Once fewer than token.length characters remain after from, no further match can fit.
    while (from <= text.length - token.length) {
        val start = text.indexOf(token, startIndex = from)
        if (start < 0) break
        val end = start + token.length
        // Перед токеном либо начало текста, либо пробел, либо открывающий символ.
        val before = text.getOrNull(start - 1)
        val validStart = before == null || before.isWhitespace() || before in MENTION_OPENERS
        // Токен не должен быть началом более длинного слова (`@ivan` внутри `@ivanov`).
        val after = text.getOrNull(end)
        // Underscore counts as part of a word, so "@ivan_x" does not match "@ivan".
        val validEnd = after == null || (!after.isLetterOrDigit() && after != '_')
        if (validStart && validEnd) yield(start until end)
        // Advance by one, not by token length, so every start is checked; for "@a" in "@a@a" the
        // match at 2 is rejected because the character before it is '@', not whitespace or an
        // opener.
        from = start + 1
    }
}

/**
 * Если одно непрерывное удаление задело упоминание лишь частично, удаляет упоминание
 * целиком и возвращает новый текст и позицию курсора. Иначе возвращает `null`.
 */
internal fun backofficeAtomicMentionDeletion(
    oldText: String,
    oldSelectionStart: Int,
    oldSelectionEnd: Int,
    newText: String,
    newCursor: Int,
    mentions: List<IntRange>,
): BackofficeComposerDeletion? {
    val removedLength = oldText.length - newText.length
    if (mentions.isEmpty() || removedLength <= 0) return null

    // Определяем начало удалённого участка: либо удалено ровно выделение,
    // либо курсор стоит на левой границе удалённого участка.
    val selectionStart = minOf(oldSelectionStart, oldSelectionEnd).coerceIn(0, oldText.length)
    val selectionEnd = maxOf(oldSelectionStart, oldSelectionEnd).coerceIn(0, oldText.length)
    val deletionStart = when {
        selectionEnd > selectionStart -> selectionStart.takeIf {
            selectionEnd - selectionStart == removedLength
        }
        // Backspace moves the caret to the left edge of the removed span, and forward delete
        // leaves it in place; both satisfy newCursor <= selectionStart.
        newCursor <= selectionStart -> newCursor.takeIf {
            it + removedLength <= oldText.length
        }
        else -> null
    } ?: return null
    val deletionEnd = deletionStart + removedLength

    // Правка должна быть ровно этим удалением; если все задетые упоминания
    // удалены целиком, дополнительно удалять нечего.
    if (oldText.removeRange(deletionStart, deletionEnd) != newText) return null
    // Mention ranges are inclusive and deletionEnd is exclusive, hence < on one side and >= on the
    // other.
    val touched = mentions.filter { it.first < deletionEnd && it.last >= deletionStart }
    if (touched.isEmpty()) return null
    val fullyInside = touched.all { it.first >= deletionStart && it.last < deletionEnd }
    if (fullyInside) return null

    // Example: a mention at 3..7 and a deletion of [6, 8) give restoredStart 3 and restoredEnd
    // max(8, 7 + 1) = 8, so 3..7 goes along with the deleted span.
    val restoredStart = minOf(deletionStart, touched.minOf { it.first })
    val restoredEnd = maxOf(deletionEnd, touched.maxOf { it.last + 1 })
    val restoredText = oldText.removeRange(restoredStart, restoredEnd)
    return BackofficeComposerDeletion(restoredText, restoredStart)
}
