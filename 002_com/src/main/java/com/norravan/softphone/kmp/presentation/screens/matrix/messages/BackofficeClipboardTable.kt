package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeClipboardTableGrids

private val LINK_FORM = Regex("""\][ \t]*[(\[]""")
private val FENCE_LINE = Regex("""^\s*(```|~~~)""")

private fun isWordCharacter(c: Char?): Boolean = c?.isLetterOrDigit() == true

/**
 * Escapes the characters a cell can carry that would alter the table structurally: the `|`
 * separator, a backtick pairing into inline code, `*`/`_` opening emphasis that then spans
 * into the next column, `~` opening a strikethrough, `\` (so an authored escape can still
 * not touch the table), and a `[text](url)` link form that spills its label across cells.
 */
fun escapeBackofficeTableCell(text: String): String {
    val out = StringBuilder()
    var i = 0
    while (i < text.length) {
        val c = text[i]
        when (c) {
            '|', '`', '\\', '*' -> {
                out.append('\\').append(c)
                i++
            }
            '_' -> {
                // An underscore between two word characters is left as is; any other one is escaped.
                val wordJoined = isWordCharacter(text.getOrNull(i - 1)) &&
                    isWordCharacter(text.getOrNull(i + 1))
                if (wordJoined) out.append('_') else out.append("\\_")
                i++
            }
            '~' -> {
                var run = 0
                while (i + run < text.length && text[i + run] == '~') run++
                if (run >= 2) repeat(run) { out.append("\\~") } else out.append('~')
                i += run
            }
            else -> {
                out.append(c)
                i++
            }
        }
    }
    var escaped = out.toString()
    // This check runs on the already escaped text. Brackets are escaped only when a "](" or "]["
    // appears, so "[a](b)" becomes "\[a\](b)".
    if (LINK_FORM.containsMatchIn(escaped)) {
        escaped = escaped.replace("[", "\\[").replace("]", "\\]")
    }
    return escaped
}

private fun renderTableLine(cells: List<String>): String =
    "| " + cells.joinToString(" | ") + " |"

private fun renderTable(grid: List<List<String>>): String? {
    val columns = grid.maxOfOrNull { it.size } ?: 0
    // A grid with no rows, or with only empty rows, gives null, and mapNotNull then drops that
    // table.
    if (grid.isEmpty() || columns == 0) return null
    val rows = grid.map { row ->
        List(columns) { index -> escapeBackofficeTableCell(row.getOrElse(index) { "" }) }
    }
    val lines = buildList {
        // The first row is always the header, and the "---" separator follows it.
        add(renderTableLine(rows[0]))
        add(renderTableLine(List(columns) { "---" }))
        rows.drop(1).forEach { add(renderTableLine(it)) }
    }
    return lines.joinToString("\n")
}

/** All of the HTML's tables as one markdown block, or null when it carries none. */
fun backofficeHtmlTablesToMarkdown(html: String): String? {
    val tables = backofficeClipboardTableGrids(html)?.mapNotNull(::renderTable)
    return tables?.takeIf { it.isNotEmpty() }?.joinToString("\n\n")
}

/** Whether the caret sits inside an open markdown code fence (an odd number of fence lines before it). */
fun isInsideBackofficeCodeFence(textBeforeCaret: String): Boolean =
    textBeforeCaret.split('\n').count { FENCE_LINE.containsMatchIn(it) } % 2 == 1

/** [table] preceded by a blank line (unless the text is empty) and followed by a newline. */
fun backofficeTablePasteText(table: String, textBeforeCaret: String): String {
    val trailingNewlines = textBeforeCaret.length - textBeforeCaret.trimEnd('\n').length
    // This tops the text up to two trailing newlines: one newline gets one more, and two or more
    // get none.
    val lead = if (textBeforeCaret.isNotEmpty()) "\n".repeat(maxOf(0, 2 - trailingNewlines)) else ""
    return lead + table + "\n"
}

/** The clipboard's markdown table for a paste that should insert one, or null to not intercept. */
fun backofficeClipboardTablePaste(textBeforeCaret: String): String? {
    // Inside a fence the table would be literal code, so the paste is not intercepted.
    if (isInsideBackofficeCodeFence(textBeforeCaret)) return null
    val html = backofficeClipboardHtml() ?: return null
    val table = backofficeHtmlTablesToMarkdown(html) ?: return null
    return backofficeTablePasteText(table, textBeforeCaret)
}
