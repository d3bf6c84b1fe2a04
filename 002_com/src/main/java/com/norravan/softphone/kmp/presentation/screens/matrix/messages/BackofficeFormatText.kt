/*
 * Toggles Markdown formatting on a composer selection and returns the new text with a new
 * selection, or null when nothing applies. The flow is: mask mention ranges, resolve the target
 * range, pick a planner by kind, then apply its edits to the unmasked value. The planners read
 * only the masked copy. Because that copy has the same length as the value, every offset they
 * produce is valid in the original string. Each planner toggles: if the target already carries the
 * markup it plans removals, otherwise it plans insertions. All edits are positions in the original
 * text, and they are sorted before they are applied.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.aicc.markdown.AiccFormatKind
import kotlin.math.max
import kotlin.math.min

/**
 * Markdown selection formatting for the AICC Backoffice composer, built as a plan of text edits.
 * `@mention` ranges are masked out so a wrap can't split a mention.
 */
object BackofficeFormatText {

    /**
     * Returns null when the resolved target is empty, when no planner applies, or when the plan
     * has no edits.
     */
    fun format(
        value: String,
        selectionStart: Int,
        selectionEnd: Int,
        kind: AiccFormatKind,
        mentions: List<IntRange> = emptyList(),
    ): BackofficeFormatResult? {
        val masked = mask(value, mentions)
        // Both ends are ordered and clamped, so a backwards or out-of-range selection still gives
        // a valid span.
        val fromRaw = min(selectionStart, selectionEnd).coerceIn(0, value.length)
        val toRaw = max(selectionStart, selectionEnd).coerceIn(0, value.length)
        // A caret grows to the word around it. A selection is trimmed of outer whitespace, and the
        // trim stops at masked mention characters, because those do not count as spaces.
        val target = if (fromRaw == toRaw) wordRangeAt(masked, fromRaw) else trimRange(masked, TextSpan(fromRaw, toRaw))
        if (target.end <= target.start) return null
        val plan = planEdits(masked, target, kind) ?: return null
        if (plan.edits.isEmpty()) return null
        val edits = plan.edits.sortedBy { it.at }
        val caretStart: Int
        val caretEnd: Int
        // Only planLink sets an explicit caret; every other plan gets a selection over the edited
        // region.
        if (plan.caret != null) {
            caretStart = plan.caret
            caretEnd = plan.caret
        } else {
            // Selection ends right after the last insertion, shifted by all earlier edits.
            var shift = 0
            // Example: inserting "**" at 3 and at 8 gives last = 3+0+2 = 5 and shift = 2, then
            // last = 8+2+2 = 12, so the new selection is 3..12 and covers both markers and the
            // text.
            var last = edits.first().at
            for (edit in edits) {
                last = edit.at + shift + edit.insert.length
                shift += edit.insert.length - edit.remove
            }
            caretStart = edits.first().at
            caretEnd = last
        }
        return BackofficeFormatResult(applyEdits(value, edits), caretStart, caretEnd)
    }

    /**
     * Copies the original text between edits, writes each insertion, and skips each edit's removed
     * characters. The edits must be in ascending order of at. Example: "abc" with the edit (1,
     * remove 1, "X") gives "a" + "X" + "c" = "aXc".
     */
    fun applyEdits(value: String, edits: List<BackofficeTextEdit>): String = buildString {
        var cursor = 0
        for (edit in edits) {
            append(value, cursor.coerceAtMost(edit.at), edit.at)
            append(edit.insert)
            cursor = edit.at + edit.remove
        }
        if (cursor < value.length) append(value, cursor, value.length)
    }

    // Same length as the input, so offsets map 1:1; no mention can be a word or space.
    private fun mask(value: String, mentions: List<IntRange>): String {
        if (mentions.isEmpty()) return value
        val chars = value.toCharArray()
        for (range in mentions) {
            // IntRange is inclusive, so the end is last+1. Both ends are clamped to the string.
            val from = range.first.coerceAtLeast(0)
            val to = (range.last + 1).coerceAtMost(chars.size)
            for (i in from until to) chars[i] = '\u0000'
        }
        return chars.concatToString()
    }

    /**
     * A character counts as whitespace if it is in this list or in U+2000..U+200A.
     */
    private fun isJsSpace(char: Char): Boolean = when (char) {
        ' ', '\t', '\n', '\u000B', '\u000C', '\r', '\u00A0', '\uFEFF', '\u3000', '\u1680',
        '\u2028', '\u2029', '\u202F', '\u205F',
        -> true
        else -> char.code in 0x2000..0x200A
    }

    private fun isSpaceAt(text: String, index: Int): Boolean = index in text.indices && isJsSpace(text[index])

    /**
     * The mask character is neither a word character nor a space, so word growth stops at a
     * mention's edge.
     */
    private fun isWordCharAt(text: String, index: Int): Boolean =
        index in text.indices && !isJsSpace(text[index]) && text[index] != '\u0000'

    private fun hasNonSpace(text: String): Boolean = text.any { !isJsSpace(it) }

    /**
     * A span of only whitespace collapses to an empty span at its end, which format and
     * splitParagraphs then reject.
     */
    private fun trimRange(text: String, range: TextSpan): TextSpan {
        var start = range.start
        var end = range.end
        while (start < end && isSpaceAt(text, start)) start++
        while (end > start && isSpaceAt(text, end - 1)) end--
        return TextSpan(start, end)
    }

    // Expands a caret to the surrounding word; on whitespace the range stays empty.
    private fun wordRangeAt(text: String, offset: Int): TextSpan {
        var start = offset
        var end = offset
        while (isWordCharAt(text, start - 1)) start--
        while (isWordCharAt(text, end)) end++
        return TextSpan(start, end)
    }

    /**
     * If no newline comes before the index, lastIndexOf gives -1 and the result is 0.
     */
    private fun lineStartOf(text: String, index: Int): Int =
        if (index == 0) 0 else text.lastIndexOf('\n', index - 1) + 1

    /**
     * Gives the position of the next newline at or after the index, or the text length when there
     * is none.
     */
    private fun lineEndOf(text: String, index: Int): Int {
        val found = text.indexOf('\n', index)
        return if (found < 0) text.length else found
    }

    /**
     * Counts markers from the start of the chunk. On text made only of markers, the leading and
     * trailing counts both equal its length.
     */
    private fun leadingRun(text: String, marker: Char): Int {
        var i = 0
        while (i < text.length && text[i] == marker) i++
        return i
    }

    private fun trailingRun(text: String, marker: Char): Int {
        var i = 0
        while (i < text.length && text[text.length - 1 - i] == marker) i++
        return i
    }

    /**
     * Counts markers just outside a chunk in the full text. getOrNull stops the count at either
     * end of the string.
     */
    private fun runBefore(text: String, index: Int, marker: Char): Int {
        var i = 0
        while (text.getOrNull(index - 1 - i) == marker) i++
        return i
    }

    private fun runAfter(text: String, index: Int, marker: Char): Int {
        var i = 0
        while (text.getOrNull(index + i) == marker) i++
        return i
    }

    // Length of the longest consecutive run of the marker in the text.
    private fun longestRun(text: String, marker: Char): Int {
        var best = 0
        var run = 0
        for (char in text) {
            if (char == marker) run++ else run = 0
            if (run > best) best = run
        }
        return best
    }

    /**
     * Bold and italic both use '*'. This is why italic has to tell its single star apart from a
     * double one.
     */
    private fun markerChar(kind: AiccFormatKind): Char = when (kind) {
        AiccFormatKind.STRIKE -> '~'
        AiccFormatKind.CODE -> '`'
        else -> '*'
    }

    // Number of marker chars to strip on each side; 0 when the runs don't form a pair of this kind.
    private fun markerLengthToRemove(kind: AiccFormatKind, leading: Int, trailing: Int): Int = when (kind) {
        AiccFormatKind.BOLD, AiccFormatKind.STRIKE -> if (leading >= 2 && trailing >= 2) 2 else 0
        // Italic needs an odd run on both sides. "***x***" strips 1 star, but "**x**" gives 0, so
        // italic wraps a bold word instead of stripping it. Code needs equal backtick runs and
        // strips all of them.
        AiccFormatKind.ITALIC -> if (leading % 2 == 1 && trailing % 2 == 1) 1 else 0
        else -> if (leading >= 1 && leading == trailing) leading else 0
    }

    /**
     * Splits the range at blank lines, meaning a newline, optional whitespace, then another
     * newline. Each piece is trimmed and empty pieces are dropped, so "a\n \nb" gives the chunks
     * "a" and "b".
     */
    private fun splitParagraphs(masked: String, range: TextSpan): List<TextSpan> {
        val chunks = mutableListOf<TextSpan>()
        var chunkStart = range.start
        var pos = range.start
        while (pos < range.end) {
            if (masked[pos] != '\n') { pos++; continue }
            var look = pos + 1
            while (look < range.end && masked[look] != '\n' && isJsSpace(masked[look])) look++
            if (look < range.end && masked[look] == '\n') {
                chunks += TextSpan(chunkStart, pos)
                chunkStart = look + 1
                pos = look + 1
            } else {
                pos++
            }
        }
        chunks += TextSpan(chunkStart, range.end)
        return chunks.map { trimRange(masked, it) }.filter { it.end > it.start }
    }

    private fun planInlineChunk(masked: String, chunk: TextSpan, kind: AiccFormatKind, canLookOutside: Boolean): InlineChunkPlan {
        val marker = markerChar(kind)
        val text = masked.substring(chunk.start, chunk.end)
        val leading = leadingRun(text, marker)
        val trailing = trailingRun(text, marker)
        // When the chunk is made only of markers, such as "****", nothing counts as a marker pair
        // inside it.
        val insideRemove = if (leading + trailing < text.length) markerLengthToRemove(kind, leading, trailing) else 0
        if (insideRemove > 0) return InlineChunkPlan(chunk, insideRemove, false)
        if (!canLookOutside) return InlineChunkPlan(chunk, 0, false)
        // When there are no markers inside, the markers around the chunk in the full text are
        // checked. isOutside tells the caller that the removal positions lie beyond the chunk.
        val outside = markerLengthToRemove(kind, runBefore(masked, chunk.start, marker), runAfter(masked, chunk.end, marker))
        return InlineChunkPlan(chunk, outside, outside > 0)
    }

    private fun wrapMarker(masked: String, chunk: TextSpan, kind: AiccFormatKind): String = when (kind) {
        AiccFormatKind.BOLD -> "**"
        AiccFormatKind.STRIKE -> "~~"
        // One backtick longer than the longest run inside, so inner backticks can't close the span.
        AiccFormatKind.CODE -> "`".repeat(longestRun(masked.substring(chunk.start, chunk.end), '`') + 1)
        else -> "*"
    }

    private fun planInline(masked: String, range: TextSpan, kind: AiccFormatKind): EditPlan? {
        val chunks = splitParagraphs(masked, range)
        if (chunks.isEmpty()) return null
        // Markers outside a chunk are only checked when there is a single paragraph.
        val plans = chunks.map { planInlineChunk(masked, it, kind, canLookOutside = chunks.size == 1) }
        val allFormatted = plans.all { it.markerLength > 0 }
        val edits = buildList {
            for (plan in plans) {
                val chunk = plan.chunk
                // Markers are stripped only if every paragraph already carries them; otherwise the unformatted ones get wrapped.
                if (allFormatted) {
                    // Example: with "**hi**" and "hi" selected (2..4), the runs before and after
                    // are 2 each. This removes 2 characters at 0 and 2 at 4, which leaves "hi".
                    val openAt = if (plan.isOutside) chunk.start - plan.markerLength else chunk.start
                    val closeAt = if (plan.isOutside) chunk.end else chunk.end - plan.markerLength
                    add(BackofficeTextEdit(openAt, plan.markerLength, ""))
                    add(BackofficeTextEdit(closeAt, plan.markerLength, ""))
                } else if (plan.markerLength == 0) {
                    val mark = wrapMarker(masked, chunk, kind)
                    add(BackofficeTextEdit(chunk.start, 0, mark))
                    add(BackofficeTextEdit(chunk.end, 0, mark))
                }
            }
        }
        return EditPlan(edits)
    }

    /**
     * A line is a quote when its first non-space character is '>'. Blank lines never match.
     */
    private fun isQuoteLine(line: String): Boolean {
        val index = line.indexOfFirst { !isJsSpace(it) }
        return index >= 0 && line[index] == '>'
    }

    /**
     * The check for unquoting covers the whole lines the range touches, and blank lines are
     * ignored. Quoting only inserts at and inside the range.
     */
    private fun planQuote(masked: String, range: TextSpan): EditPlan {
        val lineStart = lineStartOf(masked, range.start)
        val lineEnd = lineEndOf(masked, range.end)
        val lines = mutableListOf<TextSpan>()
        var cursor = lineStart
        for (line in masked.substring(lineStart, lineEnd).split('\n')) {
            lines += TextSpan(cursor, cursor + line.length)
            cursor += line.length + 1
        }
        val content = lines.filter { hasNonSpace(masked.substring(it.start, it.end)) }
        val unquote = content.isNotEmpty() && content.all { isQuoteLine(masked.substring(it.start, it.end)) }
        if (unquote) {
            return EditPlan(content.map { line ->
                val text = masked.substring(line.start, line.end)
                val index = text.indexOf('>')
                // Removes the first '>' and one space after it, if there is one. "> a" loses 2
                // characters and ">a" loses 1.
                BackofficeTextEdit(line.start + index, if (text.getOrNull(index + 1) == ' ') 2 else 1, "")
            })
        }
        return EditPlan(buildList {
            // A newline is added first when the range starts mid-line, so the quote begins on its
            // own line.
            add(BackofficeTextEdit(range.start, 0, (if (range.start == lineStart) "" else "\n") + "> "))
            for (i in range.start until range.end) {
                if (masked[i] == '\n') add(BackofficeTextEdit(i + 1, 0, "> "))
            }
            // An extra blank line ends the quote when text follows the range on the same line.
            add(BackofficeTextEdit(range.end, 0, if (range.end == lineEnd) "\n" else "\n\n"))
        })
    }

    /**
     * The text must start with ``` and end in a closing ``` on its own line. "```\nx\n```"
     * matches; "```js" has no newline and does not match.
     */
    private fun isCodeBlock(text: String): Boolean {
        if (!text.startsWith("```")) return false
        val firstNewline = text.indexOf('\n')
        return firstNewline >= 0 && text.substring(firstNewline + 1).let { it == "```" || it.endsWith("\n```") }
    }

    private fun planCode(masked: String, range: TextSpan): EditPlan? {
        val text = masked.substring(range.start, range.end)
        if (isCodeBlock(text)) {
            val firstNewline = text.indexOf('\n')
            val lastNewline = text.lastIndexOf('\n')
            // A single newline means no body, as in "```\n```", so the whole block is deleted.
            if (firstNewline == lastNewline) return EditPlan(listOf(BackofficeTextEdit(range.start, text.length, "")))
            // Removes the opening fence line and its newline, plus everything from the last
            // newline on. "```\nx\n```" removes 0..4 and 5..9, which leaves "x".
            return EditPlan(listOf(
                BackofficeTextEdit(range.start, firstNewline + 1, ""),
                BackofficeTextEdit(range.start + lastNewline, text.length - lastNewline, ""),
            ))
        }
        // A selection on one line becomes inline code through the backtick wrapping.
        if (!text.contains('\n')) return planInline(masked, range, AiccFormatKind.CODE)
        val atLineStart = range.start == lineStartOf(masked, range.start)
        val atLineEnd = range.end == lineEndOf(masked, range.end)
        // Fences go on their own lines: a newline is added before the opening fence mid-line, and
        // after the closing fence when text follows.
        return EditPlan(listOf(
            BackofficeTextEdit(range.start, 0, (if (atLineStart) "" else "\n") + "```\n"),
            BackofficeTextEdit(range.end, 0, "\n```" + if (atLineEnd) "" else "\n"),
        ))
    }

    /**
     * Matches [label](url) on one line. The label cannot hold ']' and the url cannot hold ')'.
     * Group 1 is the label.
     */
    private val LINK = Regex("""\[([^\]\n]*)]\(([^)\n]*)\)""")

    /**
     * Removes every link found and keeps each label. Otherwise it wraps the range, and the caret
     * at range.end+3 accounts for the shift by '[' plus the two characters "](".
     */
    private fun planLink(masked: String, range: TextSpan): EditPlan {
        val text = masked.substring(range.start, range.end)
        val links = LINK.findAll(text).toList()
        if (links.isNotEmpty()) {
            return EditPlan(links.flatMap { match ->
                val from = range.start + match.range.first
                // Example: "[ab](x)" at 0 removes 1 character at 0 and 7-1-2 = 4 characters at 3,
                // which leaves "ab".
                val labelLength = match.groupValues[1].length
                listOf(
                    BackofficeTextEdit(from, 1, ""),
                    BackofficeTextEdit(from + 1 + labelLength, match.value.length - 1 - labelLength, ""),
                )
            })
        }
        // `[label]()` leaves the caret inside the empty URL parens so the user can type it straight away.
        return EditPlan(
            edits = listOf(
                BackofficeTextEdit(range.start, 0, "["),
                BackofficeTextEdit(range.end, 0, "]()"),
            ),
            caret = range.end + 3,
        )
    }

    /**
     * Bold, italic, strike and any other kind not listed go through planInline.
     */
    private fun planEdits(masked: String, range: TextSpan, kind: AiccFormatKind): EditPlan? = when (kind) {
        AiccFormatKind.CODE -> planCode(masked, range)
        AiccFormatKind.QUOTE -> planQuote(masked, range)
        AiccFormatKind.LINK -> planLink(masked, range)
        else -> planInline(masked, range, kind)
    }
}

/**
 * The same character that mask writes over mention ranges.
 */
private const val MENTION_MASK = '\u0000'

/**
 * The prefix that planQuote adds to each quoted line.
 */
private const val QUOTE_PREFIX = "> "

/**
 * The fence that planCode writes and that isCodeBlock looks for.
 */
private const val CODE_FENCE = "```"
