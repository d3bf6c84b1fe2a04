package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/**
 * Knowledge-base markdown parser (pure Kotlin). It parses the CommonMark subset a
 * knowledge article realistically uses into a block tree of [KmdBlock]s carrying
 * [KmdInline] runs:
 *
 * 1. **Raw HTML is sanitised on the TEXT layer**, before any parsing: known markup is
 *    converted to markdown, scripts, styles and comments are dropped and every other
 *    tag is stripped. Markdown code fences are left untouched.
 * 2. **Every link destination is checked against an allowlist.** An unsafe target
 *    (`javascript:`, `vbscript:`, ...) keeps its label as plain text, the link goes.
 * 3. **Inline markers are matched leftmost-first.** Code spans are matched first, so a
 *    marker inside a code span stays literal.
 */

/** Alignment of a `| --- | --- |` column. */
internal const val KMD_ALIGN_LEFT = 0

internal const val KMD_ALIGN_CENTER = 1

internal const val KMD_ALIGN_RIGHT = 2

/** U+2028, the internal hard-break marker; sanitisation turns `<br/>` into it. */
private const val LINE_SEPARATOR = '\u2028'

/**
 * Escaping a character swaps it onto a private-use code point before any marker can
 * see it (`\*` is not emphasis), then it is restored afterwards. The range is
 * Unicode's own private area, so it can only collide with input that is itself
 * smuggling private-use code points — which carry no markdown meaning anyway.
 */
private const val ESCAPE_BASE = 0xE000

/**
 * A character's position here fixes its private-use code point: `\` maps to U+E000 and `*` to
 * U+E002. Reordering the string changes the mapping. Its 18 characters fill U+E000 to U+E011,
 * which stays clear of the span markers at U+E0FE and U+E0FF.
 */
private const val ESCAPABLE = "\\`*_{}[]()#+-.!|~>"

/**
 * Nested quotes and lists deeper than this are flattened to a single paragraph.
 */
private const val MAX_DEPTH = 6

// Markers around the index of a code span parked during HTML sanitisation; they are
// private-use code points, so they carry no markdown meaning on their own.
private const val SPAN_OPEN = '\uE0FF'

private const val SPAN_CLOSE = '\uE0FE'

private val headingRegex = Regex("^(#{1,6})\\s+(.*?)\\s*#*\\s*$")

/**
 * `***` and `- - -` match, but mixed markers such as `-*-` do not.
 */
private val ruleRegex = Regex("^([-*_])(\\s*\\1){2,}\\s*$")

private val bulletRegex = Regex("^(\\s*)([-*+])\\s+(.*)$")

/**
 * At most nine digits, so the start number always fits in an Int.
 */
private val orderedRegex = Regex("^(\\s*)(\\d{1,9})[.)]\\s+(.*)$")

private val tableSeparatorRegex =
    Regex("^\\s*\\|?\\s*:?-{2,}:?\\s*(\\|\\s*:?-{2,}:?\\s*)*\\|?\\s*$")

/** Drives the block grammar. Pure, total and deterministic. */
fun parseKnowledgeMarkdown(
    source: String,
    preserveLineBreaks: Boolean = false,
    depth: Int = 0,
): List<KmdBlock> {
    // Sanitising whole documents keeps a `<pre>` fence intact across paragraph
    // boundaries (a blank line inside `<pre>` is not a block separator).
    val raw = if (depth == 0) sanitizeKnowledgeHtml(source) else source
    val lines = raw.replace("\r\n", "\n").replace('\r', '\n').split('\n')
    val blocks = mutableListOf<KmdBlock>()
    var i = 0

    while (i < lines.size) {
        val line = lines[i]
        val trimmed = line.trim()

        when {
            trimmed.isEmpty() -> {
                i++
            }

            isFence(trimmed) -> {
                val marker = trimmed.take(3)
                val language = trimmed.drop(3).trim().takeIf { it.isNotEmpty() }
                val body = mutableListOf<String>()
                i++
                while (i < lines.size && !lines[i].trim().startsWith(marker)) {
                    body += lines[i]
                    i++
                }
                i++ // a closing fence that never came ends the block at EOF
                blocks += KmdBlock.Code(body.joinToString("\n"), language)
            }

            headingRegex.matches(trimmed) -> {
                // Example: `## Title ##` gives level 2 and text `Title`. `#Title` without a space
                // is not a heading.
                val (level, text) = headingRegex.find(trimmed)!!.destructured
                blocks += KmdBlock.Heading(
                    level.length,
                    parseKnowledgeInlines(text, preserveLineBreaks),
                )
                i++
            }

            ruleRegex.matches(trimmed) -> {
                blocks += KmdBlock.Rule
                i++
            }

            trimmed.startsWith(">") -> {
                val quoted = mutableListOf<String>()
                while (i < lines.size && lines[i].trim().startsWith(">")) {
                    // Only one `>` and one following space are removed, so `>> x` becomes `> x`,
                    // which the recursive parse reads as a nested quote.
                    quoted += lines[i].trim().removePrefix(">").removePrefix(" ")
                    i++
                }
                blocks +=
                    KmdBlock.Quote(
                        if (depth >= MAX_DEPTH) {
                            listOf(KmdBlock.Paragraph(parseKnowledgeInlines(quoted.joinToString("\n"), preserveLineBreaks)))
                        } else {
                            parseKnowledgeMarkdown(quoted.joinToString("\n"), preserveLineBreaks, depth + 1)
                        },
                    )
            }

            // Tables are checked before lists, and a table continues while each line contains `|`
            // and is not blank.
            isTableStart(lines, i) -> {
                val rowLines = mutableListOf<String>()
                val headerLine = lines[i]
                val alignLine = lines[i + 1]
                i += 2
                while (i < lines.size && lines[i].contains('|') && lines[i].isNotBlank()) {
                    rowLines += lines[i]
                    i++
                }
                blocks += buildTable(headerLine, alignLine, rowLines, preserveLineBreaks)
            }

            isListLine(line) -> {
                val (list, next) = parseList(lines, i, preserveLineBreaks, depth)
                blocks += list
                i = next
            }

            else -> {
                val paragraph = mutableListOf(line)
                i++
                while (i < lines.size && !interruptsParagraph(lines, i)) {
                    paragraph += lines[i]
                    i++
                }
                blocks += KmdBlock.Paragraph(parseKnowledgeInlines(paragraph.joinToString("\n"), preserveLineBreaks))
            }
        }
    }

    return blocks
}

private fun isListLine(line: String): Boolean = bulletRegex.matches(line) || orderedRegex.matches(line)

/** A table starts at a line with a `|` followed by a `| --- |` separator line. */
private fun isTableStart(
    lines: List<String>,
    index: Int,
): Boolean =
    index + 1 < lines.size &&
        lines[index].contains('|') &&
        tableSeparatorRegex.matches(lines[index + 1]) &&
        lines[index + 1].contains('-')

/** Whether the line at [index] starts a new block and so ends an open paragraph. */
private fun interruptsParagraph(
    lines: List<String>,
    index: Int,
): Boolean {
    val line = lines[index]
    val trimmed = line.trim()
    return trimmed.isEmpty() ||
        isFence(trimmed) ||
        headingRegex.matches(trimmed) ||
        ruleRegex.matches(trimmed) ||
        trimmed.startsWith(">") ||
        isListLine(line) ||
        isTableStart(lines, index)
}

/**
 * Indent is counted in characters, so a tab counts as one.
 */
private fun indentOf(line: String): Int = line.length - line.trimStart().length

/** Marker of a list item: bullets carry their unordered-ness, ordered items their number. */
private fun listMarker(line: String): Triple<Boolean, Int, String>? =
    bulletRegex.find(line)?.let { Triple(false, 1, it.groupValues[3]) }
        ?: orderedRegex.find(line)?.let { Triple(true, it.groupValues[2].toIntOrNull() ?: 1, it.groupValues[3]) }

private fun parseList(
    lines: List<String>,
    from: Int,
    preserveLineBreaks: Boolean,
    depth: Int,
): Pair<KmdBlock, Int> {
    val baseIndent = indentOf(lines[from])
    // Example: `3. x` gives start 3. Bullets always report 1.
    val (ordered, start) = listMarker(lines[from])!!.let { it.first to it.second }
    val items = mutableListOf<List<KmdBlock>>()
    var i = from

    while (i < lines.size) {
        val line = lines[i]
        // A line at a different indent ends this list, and switching between bullets and numbers
        // below starts a new list.
        if (indentOf(line) != baseIndent) break
        val marker = listMarker(line) ?: break
        if (marker.first != ordered) break

        val body = mutableListOf(marker.third)
        i++
        while (i < lines.size) {
            val next = lines[i]
            when {
                next.isBlank() -> {
                    // A blank line ends the item only when nothing indented follows it.
                    val after = lines.getOrNull(i + 1) ?: break
                    // A blank line followed by another blank line, a line at the base indent, or
                    // EOF ends the item.
                    if (after.isBlank() || indentOf(after) <= baseIndent) break
                    body += ""
                    i++
                }
                indentOf(next) > baseIndent -> {
                    // Everything deeper than the marker belongs to the item, which is
                    // what makes `- item\n\n  code` one list item.
                    body += next.drop(minOf(indentOf(next), baseIndent + 2))
                    i++
                }
                indentOf(next) == baseIndent && listMarker(next) != null -> break
                indentOf(next) <= baseIndent && interruptsParagraph(lines, i) -> break
                else -> {
                    body += next.trim() // lazy continuation keeps its text, drops its indent
                    i++
                }
            }
        }

        val text = body.joinToString("\n")
        items +=
            if (depth >= MAX_DEPTH) {
                listOf(KmdBlock.Paragraph(parseKnowledgeInlines(text, preserveLineBreaks)))
            } else {
                parseKnowledgeMarkdown(text, preserveLineBreaks, depth + 1)
            }

        // Blank lines directly before a same-level sibling do not split the list.
        while (i < lines.size && lines[i].isBlank()) {
            val after = lines.getOrNull(i + 1) ?: break
            if (indentOf(after) != baseIndent || listMarker(after) == null) break
            i++
        }
    }

    // The returned index is the first line this list did not consume.
    return KmdBlock.ListBlock(ordered, start, items) to i
}

private fun splitRow(row: String): List<String> {
    val body = row.trim().removePrefix("|").removeSuffix("|")
    val cells = mutableListOf<String>()
    val cell = StringBuilder()
    var i = 0
    while (i < body.length) {
        val c = body[i]
        when {
            // Example: `| a | b\|c |` gives the cells `a` and `b|c`.
            c == '\\' && i + 1 < body.length && body[i + 1] == '|' -> {
                cell.append('|') // `\|` stays in the cell instead of splitting it
                i += 2
            }
            c == '|' -> {
                cells += cell.toString().trim()
                cell.clear()
                i++
            }
            else -> {
                cell.append(c)
                i++
            }
        }
    }
    cells += cell.toString().trim()
    return cells
}

private fun buildTable(
    headerLine: String,
    alignLine: String,
    rowLines: List<String>,
    preserveLineBreaks: Boolean,
): KmdBlock.Table {
    val headers = splitRow(headerLine)
    val alignments =
        splitRow(alignLine).map {
            val left = it.startsWith(":")
            val right = it.endsWith(":")
            when {
                left && right -> KMD_ALIGN_CENTER
                right -> KMD_ALIGN_RIGHT
                else -> KMD_ALIGN_LEFT
            }
        }

    fun cells(line: String): List<List<KmdInline>> {
        val raw = splitRow(line)
        // Rows are fitted to the header width: extra cells are dropped and missing ones become
        // empty.
        return (0 until headers.size).map { index ->
            parseKnowledgeInlines(raw.getOrElse(index) { "" }, preserveLineBreaks)
        }
    }

    return KmdBlock.Table(
        header = headers.map { parseKnowledgeInlines(it, preserveLineBreaks) },
        rows = rowLines.map(::cells),
        aligns = (headers.indices).map { alignments.getOrElse(it) { KMD_ALIGN_LEFT } },
    )
}

private fun isWordChar(c: Char): Boolean = c.isLetterOrDigit()

/** `_` and `__` emphasis only counts when no letter or digit touches it from outside. */
private fun boundaryOk(
    source: String,
    match: MatchResult,
): Boolean {
    val before = source.getOrNull(match.range.first - 1)
    val after = source.getOrNull(match.range.last + 1)
    return (before == null || !isWordChar(before)) && (after == null || !isWordChar(after))
}

/**
 * Whether a link destination may become an anchor. An unsafe link keeps its label as
 * readable text, only the action goes.
 */
internal fun isSafeLink(url: String): Boolean {
    // Lower-casing makes the prefix check case-blind. Anything outside the three prefixes fails,
    // relative paths included.
    val value = url.trim().lowercase()
    return value.startsWith("http://") ||
        value.startsWith("https://") ||
        value.startsWith("mailto:")
}

/** Whether an image may render at all: http(s), site-relative paths and `draft:` references. */
internal fun isSafeImageUrl(url: String): Boolean {
    val value = url.trim().lowercase()
    return value.startsWith("http://") ||
        value.startsWith("https://") ||
        value.startsWith("/") ||
        value.startsWith("draft:")
}

private fun escapeSpecials(text: String): String {
    if ('\\' !in text) return text
    return buildString {
        var index = 0
        while (index < text.length) {
            val c = text[index]
            val next = text.getOrNull(index + 1)
            if (c == '\\' && next != null && ESCAPABLE.indexOf(next) >= 0) {
                append((ESCAPE_BASE + ESCAPABLE.indexOf(next)).toChar())
                index += 2
            } else {
                append(c)
                index++
            }
        }
    }
}

private fun restoreEscapes(text: String): String {
    // 18 is the length of ESCAPABLE, so this fast path checks exactly the range that
    // escapeSpecials writes into.
    if (text.none { it.code in ESCAPE_BASE until ESCAPE_BASE + 18 }) return text
    return buildString {
        for (c in text) {
            val code = c.code
            if (code in ESCAPE_BASE until ESCAPE_BASE + ESCAPABLE.length) {
                append(ESCAPABLE[code - ESCAPE_BASE])
            } else {
                append(c)
            }
        }
    }
}

/**
 * Restores escapes WITHOUT dropping the backslash, so a code span shows the escaped
 * text exactly as it was written.
 */
private fun restoreEscapesLiteral(text: String): String {
    if (text.none { it.code in ESCAPE_BASE until ESCAPE_BASE + 18 }) return text
    return buildString {
        for (c in text) {
            val code = c.code
            if (code in ESCAPE_BASE until ESCAPE_BASE + ESCAPABLE.length) {
                append('\\').append(ESCAPABLE[code - ESCAPE_BASE])
            } else {
                append(c)
            }
        }
    }
}

private fun plainText(inlines: List<KmdInline>): String =
    inlines.joinToString("") {
        when (it) {
            is KmdInline.Text -> it.text
            is KmdInline.Link -> it.text
            is KmdInline.Image -> it.alt
        }
    }

/**
 * accept can reject one occurrence of a marker, and the search then moves on to the next
 * occurrence.
 */
private class InlineMatcher(
    val regex: Regex,
    val accept: (String, MatchResult) -> Boolean = { _, _ -> true },
    val build: (MatchResult, InlineStyle) -> List<KmdInline>,
)

// Optional `"title"` after a link or image destination.
private val titleSuffix = "(?:\\s+\"[^\"]*\")?"

private val inlineMatchers: List<InlineMatcher> =
    listOf(
        // Code wins everything: no marker inside it can open or close anything.
        InlineMatcher(
            Regex("`([^`\\n]+)`"),
            build = { match, style ->
                listOf(KmdInline.Text(restoreEscapesLiteral(match.groupValues[1]), style.bold, style.italic, style.strike, code = true))
            },
        ),
        InlineMatcher(
            Regex("""!\[([^\]\n]*)]\(([^)\s]+)${titleSuffix}\)"""),
            build = { match, _ ->
                listOf(KmdInline.Image(restoreEscapes(match.groupValues[1]), match.groupValues[2]))
            },
        ),
        InlineMatcher(
            Regex("""\[([^\]\n]+)]\(([^)\s]+)${titleSuffix}\)"""),
            build = { match, style ->
                val label = plainText(parseInline(match.groupValues[1], style))
                val url = match.groupValues[2]
                if (isSafeLink(url)) {
                    listOf(KmdInline.Link(label, url, style.bold, style.italic))
                } else {
                    listOf(KmdInline.Text(label, style.bold, style.italic, style.strike))
                }
            },
        ),
        InlineMatcher(
            Regex("\\*\\*\\*(.+?)\\*\\*\\*", RegexOption.DOT_MATCHES_ALL),
            build = { match, style -> parseInline(match.groupValues[1], style.copy(bold = true, italic = true)) },
        ),
        InlineMatcher(
            Regex("\\*\\*(.+?)\\*\\*", RegexOption.DOT_MATCHES_ALL),
            build = { match, style -> parseInline(match.groupValues[1], style.copy(bold = true)) },
        ),
        InlineMatcher(
            Regex("__(.+?)__", RegexOption.DOT_MATCHES_ALL),
            accept = ::boundaryOk,
            build = { match, style -> parseInline(match.groupValues[1], style.copy(bold = true)) },
        ),
        InlineMatcher(
            Regex("~~(.+?)~~", RegexOption.DOT_MATCHES_ALL),
            build = { match, style -> parseInline(match.groupValues[1], style.copy(strike = true)) },
        ),
        InlineMatcher(
            Regex("\\*([^*\\s](?:[^*]*?[^*\\s])?)\\*"),
            build = { match, style -> parseInline(match.groupValues[1], style.copy(italic = true)) },
        ),
        InlineMatcher(
            Regex("_([^_\\s](?:[^_]*?[^_\\s])?)_"),
            accept = ::boundaryOk,
            build = { match, style -> parseInline(match.groupValues[1], style.copy(italic = true)) },
        ),
        // Bare URL; trailing punctuation is prose, not part of the link.
        InlineMatcher(
            Regex("https?://[^\\s<>\\[\\]]+"),
            build = { match, style ->
                val raw = match.value
                val url = raw.trimEnd('.', ',', ';', ':', '!', '?', ')', '\'', '"')
                val tail = raw.substring(url.length)
                buildList {
                    add(KmdInline.Link(url, url, style.bold, style.italic))
                    if (tail.isNotEmpty()) add(KmdInline.Text(tail, style.bold, style.italic, style.strike))
                }
            },
        ),
    )

private fun parseInline(
    text: String,
    style: InlineStyle,
): List<KmdInline> {
    if (text.isEmpty()) return emptyList()
    val out = mutableListOf<KmdInline>()
    var index = 0
    while (index < text.length) {
        // The leftmost match wins, CommonMark style: an early malformed marker must
        // not steal the start of a later, valid one.
        var best: Pair<InlineMatcher, MatchResult>? = null
        for (entry in inlineMatchers) {
            var from = index
            while (from < text.length) {
                val match = entry.regex.find(text, from) ?: break
                if (entry.accept(text, match)) {
                    // Ties on the start position keep the earlier matcher, because the comparison
                    // is strict, so list order breaks ties: a code span and a link starting at the
                    // same character resolve to the code span.
                    if (best == null || match.range.first < best.second.range.first) {
                        best = entry to match
                    }
                    break
                }
                // When accept rejects a match, the search resumes one character later, so
                // `snake_case _word_` can still find the later valid marker.
                from = match.range.first + 1 // try the next occurrence of this marker
            }
        }
        val chosen = best
        if (chosen == null) {
            out += KmdInline.Text(restoreEscapes(text.substring(index)), style.bold, style.italic, style.strike)
            break
        }
        val (entry, match) = chosen
        if (match.range.first > index) {
            out +=
                KmdInline.Text(
                    restoreEscapes(text.substring(index, match.range.first)),
                    style.bold,
                    style.italic,
                    style.strike,
                )
        }
        out += entry.build(match, style)
        index = match.range.last + 1
    }
    return out
}

fun parseKnowledgeInlines(
    text: String,
    preserveLineBreaks: Boolean,
): List<KmdInline> {
    val escaped =
        escapeSpecials(text)
            .replace("  \n", "\u2028") // a two-space tail is the CommonMark hard break
    val joined = if (preserveLineBreaks) escaped else escaped.replace('\n', ' ')
    // The order matters. Escapes are parked first, then a two-space line end becomes U+2028 so it
    // survives the soft-break join to spaces, and only then does U+2028 turn back into `\n`. A
    // `<br/>` from sanitisation rides the same path as a hard break.
    val parsed = parseInline(joined.replace('\u2028', '\n'), InlineStyle())
    return mergeAdjacentText(parsed)
}

/** Two plain spans carrying the same style are merged into one run. */
private fun mergeAdjacentText(inlines: List<KmdInline>): List<KmdInline> {
    val out = mutableListOf<KmdInline>()
    for (item in inlines) {
        val last = out.lastOrNull()
        if (item is KmdInline.Text &&
            last is KmdInline.Text &&
            item.bold == last.bold &&
            item.italic == last.italic &&
            item.strike == last.strike &&
            item.code == last.code
        ) {
            // The merged run keeps the first run's style, since both styles are equal.
            out[out.lastIndex] = last.copy(text = last.text + item.text)
        } else {
            out += item
        }
    }
    return out
}

// ---------------------------------------------------------------------------
// Raw-HTML sanitisation. Operates on the raw source line-by-line and converts
// only fence-free segments, so an HTML tag inside a markdown code fence stays
// code.
// ---------------------------------------------------------------------------

private val anyTagRegex = Regex("</?[A-Za-z][^>]*>")

private val commentRegex = Regex("<!--.*?-->", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))

private val dropWithContentRegex =
    Regex(
        "<(script|style)\\b[^>]*>.*?</\\1\\s*>",
        setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE),
    )

private val strayDropRegex = Regex("</?(script|style)\\b[^>]*>", RegexOption.IGNORE_CASE)

private val preRegex =
    Regex(
        "<pre\\b[^>]*>\\s*(?:<code\\b[^>]*>)?(.*?)(?:</code>)?\\s*</pre>",
        setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE),
    )

private val tableRegex =
    Regex("<table\\b[^>]*>(.*?)</table>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))

private val rowRegex =
    Regex("<tr\\b[^>]*>(.*?)</tr>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))

private val cellRegex =
    Regex(
        "<(t[hd])\\b[^>]*>(.*?)</\\1>",
        setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE),
    )

private val orderedListRegex =
    Regex("<ol\\b[^>]*>(.*?)</ol>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))

private val itemRegex =
    Regex("<li\\b[^>]*>(.*?)</li>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))

private val headingHtmlRegex =
    Regex("<h([1-6])\\b[^>]*>(.*?)</h\\1>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))

private val codeSpanRegex = Regex("`[^`\\n]+`")

private val entityNumberRegex = Regex("&#(\\d{1,6});")

/**
 * The cheap `<` check runs before any regex.
 */
private fun hasHtml(text: String): Boolean = '<' in text && (anyTagRegex.containsMatchIn(text) || "<!--" in text)

private fun isFence(trimmed: String): Boolean = trimmed.startsWith("```") || trimmed.startsWith("~~~")

internal fun sanitizeKnowledgeHtml(source: String): String {
    // Input without tags is returned untouched, so line endings are not normalised here either.
    if (!hasHtml(source)) return source

    val lines = source.replace("\r\n", "\n").replace('\r', '\n').split('\n')
    val out = StringBuilder()
    val segment = mutableListOf<String>()
    var fence: String? = null

    fun flush() {
        if (segment.isEmpty()) return
        out.append(htmlSegmentToMarkdown(segment.joinToString("\n"))).append('\n')
        segment.clear()
    }

    for (line in lines) {
        val trimmed = line.trim()
        when {
            // An unclosed fence keeps every remaining line as raw text, unsanitised.
            fence == null && isFence(trimmed) -> {
                flush()
                fence = trimmed.take(3)
                out.append(line).append('\n') // markdown code keeps its markdown text
            }
            fence != null -> {
                out.append(line).append('\n')
                if (trimmed.startsWith(fence)) fence = null
            }
            else -> segment += line
        }
    }
    flush()
    // flush appends a newline after each segment, and this removes the trailing ones.
    return out.toString().trimEnd('\n')
}

private fun htmlSegmentToMarkdown(segment: String): String {
    if (!hasHtml(segment)) return segment

    // Inline code spans are parked behind index markers so no HTML pass touches them.
    val spans = mutableListOf<String>()
    var text =
        codeSpanRegex.replace(segment) { match ->
            spans += match.value
            "$SPAN_OPEN${spans.lastIndex}$SPAN_CLOSE"
        }

    // Comments go first, so a tag written inside a comment never reaches the later passes. Script
    // and style blocks are then dropped with their content, and any unpaired opening or closing
    // tag is dropped on its own.
    text = commentRegex.replace(text, "")
    text = dropWithContentRegex.replace(text, "")
    text = strayDropRegex.replace(text, "")

    // `<pre>` becomes its own fence.
    text =
        preRegex.replace(text) { match ->
            val code = decodeEntities(anyTagRegex.replace(match.groupValues[1], ""))
            val restored =
                Regex("$SPAN_OPEN(\\d+)$SPAN_CLOSE").replace(code) { span ->
                    spans.getOrElse(span.groupValues[1].toInt()) { "" }
                }
            spans += "```\n$restored\n```"
            "\n\n$SPAN_OPEN${spans.lastIndex}$SPAN_CLOSE\n\n"
        }

    text =
        tableRegex.replace(text) { match ->
            "\n\n${tableToMarkdown(match.groupValues[1])}\n\n"
        }

    text =
        orderedListRegex.replace(text) { match ->
            var counter = 0
            "\n\n${itemRegex.replace(match.groupValues[1]) { "\n${++counter}. ${inlineHtml(it.groupValues[1]).trim()}" }}\n\n"
        }
    // Only items outside an `<ol>` are left by now, and they become bullets.
    text = itemRegex.replace(text) { "\n- ${inlineHtml(it.groupValues[1]).trim()}\n" }

    text =
        headingHtmlRegex.replace(text) { match ->
            "\n\n${"#".repeat(match.groupValues[1].toInt())} ${inlineHtml(match.groupValues[2]).trim()}\n\n"
        }

    // `<br/>` is the one break the source HTML really means; everything else is layout.
    text = text.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "$LINE_SEPARATOR")
    text = text.replace(Regex("<hr\\s*/?>", RegexOption.IGNORE_CASE), "\n\n---\n\n")
    text = text.replace(Regex("</?(p|div|ul|ol|section|article|header|footer|tr)\\b[^>]*>", RegexOption.IGNORE_CASE), "\n\n")

    text =
        text.replace(
            Regex("<blockquote\\b[^>]*>(.*?)</blockquote>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)),
        ) {
            "\n\n${inlineHtml(it.groupValues[1]).trim().lines().joinToString("\n") { "> $it" }}\n\n"
        }

    text = inlineHtml(text)
    text = anyTagRegex.replace(text, "")
    // Entities are decoded after tags are stripped, so `&lt;b&gt;` ends up as the literal text
    // `<b>` rather than being removed as a tag.
    text = decodeEntities(text)

    // Put the parked code spans back; an unknown index becomes empty.
    return Regex("$SPAN_OPEN(\\d+)$SPAN_CLOSE").replace(text) { match ->
        spans.getOrElse(match.groupValues[1].toInt()) { "" }
    }
}

/** Converts inline HTML markup (bold, italic, strike, code, links, images) to markdown. */
private fun inlineHtml(html: String): String {
    var text = html
    text = text.replace(Regex("<(strong|b)\\b[^>]*>(.*?)</\\1>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))) { "**${it.groupValues[2].trim()}**" }
    text = text.replace(Regex("<(em|i)\\b[^>]*>(.*?)</\\1>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))) { "*${it.groupValues[2].trim()}*" }
    text = text.replace(Regex("<(del|s|strike)\\b[^>]*>(.*?)</\\1>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))) { "~~${it.groupValues[2].trim()}~~" }
    text = text.replace(Regex("<code\\b[^>]*>(.*?)</code>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))) { "`${it.groupValues[1]}`" }
    text =
        text.replace(
            Regex("""<a\b[^>]*?href\s*=\s*["']([^"']*)["'][^>]*>(.*?)</a>""", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)),
        ) {
            val url = decodeEntities(it.groupValues[1])
            val label = anyTagRegex.replace(it.groupValues[2], "").trim()
            // An unsafe destination or an empty label keeps only the label text, and the anchor is
            // dropped.
            if (isSafeLink(url) && label.isNotEmpty()) "[$label]($url)" else label
        }
    text =
        text.replace(Regex("<img\\b[^>]*>", RegexOption.IGNORE_CASE)) {
            val tag = it.value
            val src = Regex("""src\s*=\s*["']([^"']*)["']""", RegexOption.IGNORE_CASE).find(tag)?.groupValues?.get(1).orEmpty()
            val alt = Regex("""alt\s*=\s*["']([^"']*)["']""", RegexOption.IGNORE_CASE).find(tag)?.groupValues?.get(1).orEmpty()
            val url = decodeEntities(src)
            // `draft:` passes isSafeImageUrl but is still dropped when it comes from HTML. The
            // blank lines put an accepted image in its own paragraph.
            if (isSafeImageUrl(url) && !url.lowercase().startsWith("draft:")) {
                "\n\n![${decodeEntities(alt)}]($url)\n\n"
            } else {
                ""
            }
        }
    return text
}

private fun tableToMarkdown(inner: String): String {
    val rows =
        rowRegex.findAll(inner)
            .map { row ->
                cellRegex.findAll(row.groupValues[1]).map { cell ->
                    anyTagRegex.replace(inlineHtml(cell.groupValues[2]), "")
                        .replace('\n', ' ')
                        .replace("|", "\\|")
                        .trim()
                }.toList()
            }
            .filter { it.isNotEmpty() }.toList()
    if (rows.isEmpty()) return ""
    // The widest row sets the column count, and shorter rows are padded with empty cells. The
    // first row becomes the header.
    val columns = rows.maxOf { it.size }
    fun line(cells: List<String>) = "| " + (0 until columns).joinToString(" | ") { cells.getOrElse(it) { "" } } + " |"
    return buildString {
        append(line(rows.first())).append('\n')
        append("| ").append((0 until columns).joinToString(" | ") { "---" }).append(" |")
        for (row in rows.drop(1)) append('\n').append(line(row))
    }
}

private fun decodeEntities(text: String): String {
    if ('&' !in text) return text
    val named =
        text
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&apos;", "'")
            .replace("&nbsp;", " ")
            .replace("&laquo;", "\u00AB")
            .replace("&raquo;", "\u00BB")
            .replace("&mdash;", "\u2014")
            .replace("&ndash;", "\u2013")
    // `&amp;` is decoded LAST, or `&amp;lt;` would collapse to a literal `<` tag.
    return entityNumberRegex.replace(named) { match ->
        match.groupValues[1].toIntOrNull()?.takeIf { it in 32 until 0x10000 }?.toChar()?.toString() ?: match.value
    }.replace("&amp;", "&")
}
