/*
 * Builds Markdown formatting for a text field as position-based insert/remove edits plus a new
 * selection, and can apply those edits to the text. formatEdits clamps the selection and picks an
 * inline, quote or link handler; each handler returns edits already sorted by descending position.
 * format then feeds the edits through applyEdits. mergeEdits collapses a list of edits into one
 * replacement covering their combined span.
 */
package com.norravan.softphone.core.model.aicc.markdown

import kotlin.math.max
import kotlin.math.min

object AiccMarkdownFormat {

    // region operations

    fun formatEdits(value: String, start: Int, end: Int, kind: AiccFormatKind): AiccFormatted {
        // The smaller end, clamped to 0..length, becomes s and the larger becomes e, so a reversed
        // or out-of-range selection still gives s <= e.
        val s = max(0, min(start, min(end, value.length)))
        val e = max(s, min(value.length, max(start, end)))
        return when (kind) {
            AiccFormatKind.QUOTE -> quote(value, s, e)
            AiccFormatKind.LINK -> link(value, s, e)
            AiccFormatKind.BOLD, AiccFormatKind.ITALIC, AiccFormatKind.STRIKE, AiccFormatKind.CODE -> inline(value, s, e, kind)
        }
    }

    fun mergeEdits(value: String, edits: List<AiccTextEdit>): AiccTextEdit {
        // An empty list yields a no-op edit at 0.
        val first = edits.minOfOrNull { it.at } ?: return AiccTextEdit(0, 0, "")
        val last = edits.maxOf { it.at + it.remove }
        // Positions are rebased to the sliced span, so they apply to the slice and not to the
        // whole text.
        val local = edits.map { it.copy(at = it.at - first) }
        return AiccTextEdit(first, last - first, applyEdits(value.slice(first, last), local))
    }

    fun applyEdits(value: String, edits: List<AiccTextEdit>): String =
        edits.sortedByDescending { it.at }.fold(value) { v, edit ->
            v.slice(0, edit.at) + edit.insert + v.slice(edit.at + edit.remove, v.length)
        }

    fun format(text: String, selectionStart: Int, selectionEnd: Int, kind: AiccFormatKind): AiccFormatResult {
        val result = formatEdits(text, selectionStart, selectionEnd, kind)
        return AiccFormatResult(applyEdits(text, result.edits), result.start, result.end)
    }

    // endregion

    // region inline formatting

    private fun markOf(kind: AiccFormatKind): String = when (kind) {
        AiccFormatKind.BOLD -> "**"
        AiccFormatKind.ITALIC -> "*"
        AiccFormatKind.STRIKE -> "~~"
        else -> "`"
    }

    /**
     * For ITALIC, a run of 2 is read as bold and does not count, while a run of 3 is bold plus
     * italic. runAt caps runs at 3.
     */
    private fun marked(kind: AiccFormatKind, run: Int): Boolean =
        if (kind == AiccFormatKind.ITALIC) run == 1 || run == 3 else run >= markOf(kind).length

    private fun runAt(value: String, at: Int, c: Char, back: Boolean): Int {
        var n = 0
        while (n < 3 && value.getOrNull(if (back) at - n - 1 else at + n) == c) n++
        return n
    }

    private fun insert(at: Int, text: String) = AiccTextEdit(at, 0, text)
    private fun remove(at: Int, count: Int) = AiccTextEdit(at, count, "")
    private fun descending(edits: List<AiccTextEdit>) = edits.sortedByDescending { it.at }

    /**
     * Leading and trailing characters accepted by isJsSpace stay outside the marks. A selection
     * made only of them collapses to a caret at from.
     */
    private fun inline(value: String, from: Int, to: Int, kind: AiccFormatKind): AiccFormatted {
        val mark = markOf(kind)
        val c = mark[0]
        val len = mark.length
        var s = from
        var e = to
        while (s < e && isJsSpace(value[s])) s++
        while (e > s && isJsSpace(value[e - 1])) e--
        if (s == e) {
            s = from
            e = from
        }

        // Multi-line code becomes a fenced block, with a newline added before or after the fence
        // only when it is not already at a line boundary. For "a\nb" selected whole, the selection
        // becomes 4..7.
        if (kind == AiccFormatKind.CODE && value.substring(s, e).contains('\n')) {
            val before = if (s > 0 && value[s - 1] != '\n') "\n" else ""
            val after = if (e < value.length && value[e] != '\n') "\n" else ""
            val open = "$before```\n"
            return AiccFormatted(
                descending(listOf(insert(e, "\n```$after"), insert(s, open))),
                s + open.length,
                e + open.length,
            )
        }

        // If the marks sit just outside the selection, they are removed. For "**hi**" with 2..4,
        // the text becomes "hi" and the selection becomes 0..2.
        if (marked(kind, runAt(value, s, c, true)) && marked(kind, runAt(value, e, c, false))) {
            return AiccFormatted(descending(listOf(remove(e, len), remove(s - len, len))), s - len, e - len)
        }

        // If the selection includes the marks, they are removed. For "**hi**" with 0..6, the
        // result is also "hi" with 0..2.
        if (e - s >= len * 2 && marked(kind, runAt(value, s, c, false)) && marked(kind, runAt(value, e, c, true))) {
            return AiccFormatted(descending(listOf(remove(e - len, len), remove(s, len))), s, e - len * 2)
        }

        return AiccFormatted(descending(listOf(insert(e, mark), insert(s, mark))), s + len, e + len)
    }

    // endregion

    // region block formatting

    private fun quote(value: String, start: Int, end: Int): AiccFormatted {
        // The range grows to whole lines. A trailing newline in the selection does not pull in the
        // following line.
        val from = jsLastIndexOf(value, '\n', start - 1) + 1
        val last = if (end > start && value[end - 1] == '\n') end - 1 else end
        val nextBreak = value.indexOf('\n', last)
        val to = if (nextBreak < 0) value.length else nextBreak
        val starts = mutableListOf(from)
        var search = value.indexOf('\n', from)
        while (search in 0 until to) {
            starts.add(search + 1)
            search = value.indexOf('\n', search + 1)
        }
        // Every line must already start with '>' to unquote; otherwise every line gets "> ". For
        // "a\nb", the text becomes "> a\n> b" and the selection becomes 0..7.
        val quoted = starts.all { value.getOrNull(it) == '>' }
        val edits = starts.map {
            if (quoted) remove(it, if (value.getOrNull(it + 1) == ' ') 2 else 1) else insert(it, "> ")
        }
        val delta = edits.sumOf { it.insert.length - it.remove }
        // On an empty line, the caret goes after the inserted marker.
        if (from == to) return AiccFormatted(descending(edits), to + delta, to + delta)
        return AiccFormatted(descending(edits), from, to + delta)
    }

    private fun link(value: String, start: Int, end: Int): AiccFormatted {
        val text = value.substring(start, end)
        // A bare URL becomes "[](url)", with the caret inside the empty brackets.
        if (text.isBareUrl()) {
            return AiccFormatted(
                descending(listOf(insert(end, ")"), insert(start, "[]("))),
                start + 1,
                start + 1,
            )
        }
        // end+3 accounts for the inserted "[" and "](", so the caret lands inside the parentheses.
        // An empty selection gives "[]()" with the caret between the brackets.
        val caret = if (start == end) start + 1 else end + 3
        return AiccFormatted(descending(listOf(insert(end, "]()"), insert(start, "["))), caret, caret)
    }

    private fun String.isBareUrl(): Boolean =
        listOf("http://", "https://", "www.").any { prefix ->
            length > prefix.length &&
                substring(0, prefix.length).lowercaseAscii() == prefix &&
                substring(prefix.length).all { !isJsSpace(it) }
        }

    // endregion

    // region JS string helpers

    // Lowercases only 'A'..'Z', leaving every other character untouched.
    private fun String.lowercaseAscii(): String =
        map { if (it in 'A'..'Z') it + 32 else it }.joinToString("")

    /**
     * A position of -1 is clamped to 0, so only index 0 is checked.
     */
    private fun jsLastIndexOf(value: String, c: Char, position: Int): Int =
        value.lastIndexOf(c, position.coerceIn(0, value.length))

    private fun String.slice(from: Int, to: Int): String {
        // Both bounds are clamped, and the end never falls below the start, so out-of-range
        // arguments give a shorter or empty string.
        val start = from.coerceIn(0, length)
        return substring(start, to.coerceIn(start, length))
    }

    // endregion
}
