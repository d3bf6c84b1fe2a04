/*
 * Turns editor formatting actions into plain text edits on markdown source. Each entry point
 * orders and clamps the selection, picks a helper, and returns a KnowledgeEdit with the new text
 * and the selection to show afterwards. Inline formats (bold, italic, code, link) only rewrite
 * text around the selection. Block formats (headings, lists) first widen the selection to whole
 * lines with lineBounds, then rebuild those lines through replaceLines. The functions keep no
 * state between calls.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

// ─────────────────────────────────────────────────────────────────────────────
// Formatting commands
// ─────────────────────────────────────────────────────────────────────────────

private val headingPrefixRegex = Regex("""^#{1,6}\s+""")
/**
 * Matches optional indentation, then one of -, * or +, or digits followed by . or ), then
 * whitespace. For example, it matches the "  12) " at the start of "  12) item".
 */
private val listPrefixRegex = Regex("""^\s*(?:[-*+]|\d+[.)])\s+""")

/** Apply a formatting command to [text] given the current selection / caret. */
internal fun applyKnowledgeFormat(
    format: KnowledgeFormat,
    text: String,
    selStart: Int,
    selEnd: Int,
): KnowledgeEdit {
    // min/max let a reversed selection work, and coerceIn clamps offsets outside the text. For
    // example, selStart 9 and selEnd 3 on a 5-character text give start 3 and end 5.
    val start = minOf(selStart, selEnd).coerceIn(0, text.length)
    val end = maxOf(selStart, selEnd).coerceIn(0, text.length)
    return when (format) {
        KnowledgeFormat.BOLD -> toggleWrap(text, start, end, "**")
        KnowledgeFormat.ITALIC -> toggleWrap(text, start, end, "*")
        KnowledgeFormat.CODE -> {
            // A selection that spans a newline gets a fenced block. Inline backticks are used only
            // within a single line.
            if (text.substring(start, end).contains('\n')) {
                fenceBlock(text, start, end)
            } else {
                toggleWrap(text, start, end, "`")
            }
        }
        KnowledgeFormat.LINK -> insertLink(text, start, end)
        KnowledgeFormat.HEADING1 -> toggleHeading(text, start, end, level = 1)
        KnowledgeFormat.HEADING2 -> toggleHeading(text, start, end, level = 2)
        KnowledgeFormat.HEADING3 -> toggleHeading(text, start, end, level = 3)
        KnowledgeFormat.BULLETS -> toggleList(text, start, end, ordered = false)
        KnowledgeFormat.NUMBERED -> toggleList(text, start, end, ordered = true)
    }
}

/**
 * Insert [markdown] at the caret, padded onto its own line; a non-empty
 * selection is replaced.
 */
internal fun insertKnowledgeImage(
    text: String,
    selStart: Int,
    selEnd: Int,
    markdown: String,
): KnowledgeEdit {
    val start = minOf(selStart, selEnd).coerceIn(0, text.length)
    val end = maxOf(selStart, selEnd).coerceIn(0, text.length)
    val before = text.substring(0, start)
    val after = text.substring(end)
    val leadingBreak = if (before.isNotEmpty() && !before.endsWith("\n")) "\n" else ""
    // A trailing break is added even at the end of the text. For example, caret 2 in "abcd" gives
    // "ab\nM\ncd" with the cursor at 5, the start of "cd".
    val trailingBreak = if (after.startsWith("\n")) "" else "\n"
    val inserted = leadingBreak + markdown + trailingBreak
    val cursor = before.length + inserted.length
    return KnowledgeEdit(before + inserted + after, cursor, cursor)
}

private fun toggleWrap(text: String, start: Int, end: Int, marker: String): KnowledgeEdit {
    val before = text.substring(0, start)
    val selected = text.substring(start, end)
    val after = text.substring(end)
    // A lone `*` directly next to a `**` run is not taken as an existing italic
    // marker, so nothing is unwrapped there; the selection is wrapped instead.
    val ambiguousAsterisk = marker == "*" &&
        (before.endsWith("**") || after.startsWith("**"))
    // Already wrapped: the markers sit just outside the selection.
    if (!ambiguousAsterisk && before.endsWith(marker) && after.startsWith(marker)) {
        val newBefore = before.removeSuffix(marker)
        val newAfter = after.removePrefix(marker)
        // For example, selecting "b" (3..4) in "x**b**y" gives "xby" with the selection at 1..2.
        val newStart = start - marker.length
        return KnowledgeEdit(newBefore + selected + newAfter, newStart, newStart + selected.length)
    }
    // Selection itself includes the markers.
    if (!ambiguousAsterisk &&
        selected.length >= 2 * marker.length &&
        selected.startsWith(marker) &&
        selected.endsWith(marker)
    ) {
        val inner = selected.removePrefix(marker).removeSuffix(marker)
        return KnowledgeEdit(before + inner + after, start, start + inner.length)
    }
    // The selection moves right by the marker length. An empty selection leaves the caret between
    // the two new markers, ready for typing.
    val from = start + marker.length
    return KnowledgeEdit(
        text = before + marker + selected + marker + after,
        selectionStart = from,
        selectionEnd = from + selected.length,
    )
}

private fun fenceBlock(text: String, start: Int, end: Int): KnowledgeEdit {
    val before = text.substring(0, start)
    val selected = text.substring(start, end)
    val after = text.substring(end)
    val open = (if (before.isNotEmpty() && !before.endsWith("\n")) "\n" else "") + "```\n"
    // The newline after the closing fence is skipped when the text already continues on a new line
    // or the fence ends the text.
    val close = "\n```" + (if (after.startsWith("\n") || after.isEmpty()) "" else "\n")
    val from = before.length + open.length
    return KnowledgeEdit(
        text = before + open + selected + close + after,
        selectionStart = from,
        selectionEnd = from + selected.length,
    )
}

private fun insertLink(text: String, start: Int, end: Int): KnowledgeEdit {
    val before = text.substring(0, start)
    val selected = text.substring(start, end)
    val after = text.substring(end)
    val placeholder = "https://"
    val inserted = "[$selected]($placeholder)"
    val newText = before + inserted + after
    // With a selection, select the url placeholder; otherwise put the caret inside the brackets.
    val urlStart = start + 1 + selected.length + 2
    return if (selected.isEmpty()) {
        KnowledgeEdit(newText, start + 1, start + 1)
    } else {
        KnowledgeEdit(newText, urlStart, urlStart + placeholder.length)
    }
}

private fun lineBounds(text: String, start: Int, end: Int): Pair<Int, Int> {
    // Searching from start - 1 keeps a caret that sits right after a newline on its own line. When
    // no newline is found, -1 + 1 gives 0.
    val lineStart = if (start == 0) 0 else text.lastIndexOf('\n', start - 1) + 1
    // A selection ending exactly after a newline belongs to the lines before it.
    val searchFrom = if (end > start && end > 0 && text[end - 1] == '\n') end - 1 else end
    // For example, selecting "a\n" (0..2) in "a\nb" searches from 1, so only line "a" is affected.
    val nextBreak = text.indexOf('\n', searchFrom)
    val lineEnd = if (nextBreak < 0) text.length else nextBreak
    return lineStart to lineEnd
}

private fun replaceLines(
    text: String,
    bounds: Pair<Int, Int>,
    lines: List<String>,
): KnowledgeEdit {
    val replacement = lines.joinToString("\n")
    val newText = text.substring(0, bounds.first) + replacement + text.substring(bounds.second)
    // The resulting selection covers the whole rewritten block.
    val caret = bounds.first + replacement.length
    return KnowledgeEdit(newText, bounds.first, caret)
}

private fun toggleHeading(text: String, start: Int, end: Int, level: Int): KnowledgeEdit {
    val bounds = lineBounds(text, start, end)
    val lines = text.substring(bounds.first, bounds.second).split('\n')
    val prefix = "#".repeat(level) + " "
    // Toggle off only when every line already carries exactly this heading level.
    val allHaveIt = lines.all { it.startsWith(prefix) }
    val rewritten = lines.map { line ->
        val bare = line.replace(headingPrefixRegex, "")
        if (allHaveIt) bare else prefix + bare
    }
    return replaceLines(text, bounds, rewritten)
}

private fun toggleList(text: String, start: Int, end: Int, ordered: Boolean): KnowledgeEdit {
    val bounds = lineBounds(text, start, end)
    val lines = text.substring(bounds.first, bounds.second).split('\n')
    // Toggle off only when every non-blank line already carries this list kind.
    val substantive = lines.filter { it.isNotBlank() }
    val allHaveIt = substantive.isNotEmpty() && substantive.all { line ->
        val match = listPrefixRegex.find(line)
        // A line counts as ordered when its matched prefix starts with a digit once indentation is
        // trimmed.
        val isOrdered = match?.value?.trim()?.firstOrNull()?.isDigit() == true
        match != null && isOrdered == ordered
    }
    // Only non-blank lines advance the counter. For example, lines "a", "" and "b" become "1. a",
    // "" and "2. b".
    var index = 0
    val rewritten = lines.map { line ->
        val bare = line.replace(listPrefixRegex, "")
        when {
            line.isBlank() -> line
            allHaveIt -> bare
            ordered -> {
                index += 1
                "$index. $bare"
            }
            else -> "- $bare"
        }
    }
    return replaceLines(text, bounds, rewritten)
}
