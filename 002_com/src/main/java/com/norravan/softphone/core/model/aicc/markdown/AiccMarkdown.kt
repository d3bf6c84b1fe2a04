/*
 * Parses a bounded Markdown dialect into typed block and inline trees, then turns those trees into
 * HTML or flat preview text. parseMarkdown reads normalized lines and groups them into blocks,
 * checking in a fixed order: fence, heading, rule, quote, table, list, and finally paragraph. It
 * passes each block's text to parseInline. parseInline runs the INLINE regex over the text,
 * refines each match with the scanners defined below (linkTail, emailDomainEnd, AFTER_EMAIL) and
 * with word-boundary checks, and collects nodes in an InlineSink that merges neighbouring text.
 * Mentions are kept as indices and resolved later, either against AiccMarkdownOptions.mentions or
 * through a caller-supplied callback.
 */
package com.norravan.softphone.core.model.aicc.markdown

/**
 * Bounded Markdown subset for AICC surfaces, lexed into a small typed tree that the Compose view
 * renders directly.
 *
 * It is an intentional bounded subset, NOT full CommonMark:
 * - inline: escapes, code spans, links, strong/em/del, autolinks (chat mode), mentions;
 * - blocks: paragraphs, headings, blockquotes, ordered/unordered lists with hanging
 *   continuation, fenced code, horizontal rules, tables.
 *
 * The model is HTML-free: no raw HTML can reach the renderer. Links carry a destination attached
 * to visible children; label text is never promoted to `href`. Mentions carry an index only, and
 * are produced only in chat mode when the index resolves against the known `mentions`.
 * `markdownHtml` emits a fixed tag set and escapes all text.
 */
object AiccMarkdown {

    /**
     * Scans left to right, one regex match at a time. Each match becomes a node or is rejected,
     * and the text between accepted matches is copied literally. The function recurses into
     * emphasis, strike and link-label content; inLink records that the scan is inside a link
     * label. The result never contains two adjacent Text nodes, because InlineSink merges them.
     */
    fun parseInline(
        source: String,
        options: AiccMarkdownOptions = AiccMarkdownOptions(),
        inLink: Boolean = false,
    ): List<AiccMarkdownInline> {
        val out = InlineSink()
        // Autolinks are only produced in chat mode and never inside a link label.
        val autolinks = options.chat && !inLink
        // lastIndex marks the first character not yet emitted, and pos is where the next regex
        // search starts. They drift apart when a match is skipped by moving only pos, so the
        // skipped characters are emitted later as part of the next gap.
        var lastIndex = 0
        var pos = 0
        while (true) {
            // The group numbers read below (1–16) are tied to how INLINE is assembled, so
            // reordering its alternatives changes which construct each variable receives.
            val m = INLINE.find(source, pos) ?: break
            val start = m.range.first
            val g = m.groups

            val linkLabel = g[5]?.value
            val emailUser = g[14]?.value
            // matchEnd can grow past the regex match: links extend it by their destination and
            // emails by their domain.
            var matchEnd = start + m.value.length
            var linkDest: String? = null
            var email: String? = null
            var phone: String? = g[15]?.value
            var mentionIndex: String? = g[16]?.value

            if (linkLabel != null) {
                // The regex matches only the label; the destination is parsed by hand starting
                // right after it. If no valid `(dest)` follows, the search retries one character
                // later and emits nothing yet.
                val tail = linkTail(source, matchEnd)
                if (tail == null) {
                    pos = start + 1
                    continue
                }
                linkDest = tail.first
                matchEnd = tail.second
            } else if (emailUser != null) {
                // The domain is scanned from the end of the regex match. If no domain with a
                // two-letter label is found, AFTER_EMAIL is tried anchored at the same start, to
                // see whether a phone number or mention begins there instead.
                val domainEnd = emailDomainEnd(source, matchEnd)
                if (domainEnd >= 0) {
                    email = source.substring(start, domainEnd)
                    matchEnd = domainEnd
                } else {
                    val after = AFTER_EMAIL.matchAt(source, start)
                    if (after == null) {
                        pos = start + 1
                        continue
                    }
                    // These values replace the phone and mention groups of the original match,
                    // since that match was consumed as an email attempt.
                    phone = after.groups[1]?.value
                    mentionIndex = after.groups[2]?.value
                    matchEnd = start + after.value.length
                }
            }

            val raw = source.substring(start, matchEnd)
            val escaped = g[1]?.value
            val codeSpan = g[3]?.value
            val altText = g[4]?.value
            val angleUrl = g[6]?.value
            val strong3 = g[7]?.value
            val strong = g[8]?.value ?: g[9]?.value
            val del = g[10]?.value
            val em = g[11]?.value ?: g[12]?.value
            val bareUrl = g[13]?.value
            val underscoreKind = g[9] != null || g[12] != null

            // Only ASCII digits count. For example, "+7 (912) 345-67-89" has 11 digits, which is
            // inside the accepted 10..15 range.
            val digitCount = phone?.count { it in '0'..'9' } ?: 0
            // Underscore emphasis must not touch word characters on either side. For `_case_`
            // inside `snake_case_name`, the 'e' just before the match rejects it.
            val invalidUnderscoreWord =
                underscoreKind && (isWordAt(source, start - 1) || isWordAt(source, matchEnd))
            val invalidBareWord = bareUrl != null && isWordAt(source, start - 1)
            // A phone match is rejected if it has too few or too many digits, follows a word
            // character or '+', or is directly followed by another digit. The last check stops a
            // longer digit run from being linked only in part.
            val invalidPhone = phone != null && (
                digitCount < 10 ||
                    digitCount > 15 ||
                    isWordAt(source, start - 1) ||
                    source.getOrNull(start - 1) == '+' ||
                    isDigitAt(source, matchEnd)
                )

            // Unlike the link-tail retry, this branch emits everything up to and including the
            // match's first character, then rescans from the next character.
            if (invalidUnderscoreWord || invalidBareWord || invalidPhone) {
                // Not a real match here: emit one literal char and resume right after it.
                out.text(source.substring(lastIndex, start + 1))
                lastIndex = start + 1
                pos = start + 1
                continue
            }

            out.text(source.substring(lastIndex, start))
            lastIndex = matchEnd
            pos = matchEnd

            // nested passes inLink through, so emphasis inside a link label still suppresses inner
            // links.
            val nested = { value: String -> parseInline(value, options, inLink) }
            when {
                // Escapes are handled first: escaped Markdown is always literal.
                escaped != null -> out.text(escaped)
                codeSpan != null -> {
                    // One space is stripped from each end only when both ends have one and the
                    // content is longer than two characters. So "` a `" gives "a", while a
                    // two-space span is kept as is.
                    val value = if (codeSpan.length > 2 && codeSpan.startsWith(' ') && codeSpan.endsWith(' ')) {
                        codeSpan.substring(1, codeSpan.length - 1)
                    } else {
                        codeSpan
                    }
                    // Mention marks in code are replaced with their label text, not turned into
                    // Mention nodes.
                    out.push(AiccMarkdownInline.Code(withMentionLabels(value, options)))
                }
                // Images keep only their alt text, as plain text.
                altText != null -> out.text(altText)
                linkLabel != null && linkDest != null -> {
                    // Links inside link labels are not made clickable.
                    if (isWebHref(linkDest) && !inLink) {
                        out.push(AiccMarkdownInline.Link(linkHref(linkDest), parseInline(linkLabel, options, true)))
                    } else {
                        out.pushAll(nested(linkLabel))
                    }
                }
                angleUrl != null -> {
                    if (!inLink) {
                        out.push(
                            AiccMarkdownInline.Link(
                                angleUrl,
                                listOf(AiccMarkdownInline.Text(angleUrl)),
                            ),
                        )
                    } else {
                        out.text(angleUrl)
                    }
                }
                // A triple-marker span is emitted as Em wrapping Strong.
                strong3 != null -> out.push(
                    AiccMarkdownInline.Em(listOf(AiccMarkdownInline.Strong(nested(strong3)))),
                )
                strong != null -> out.push(AiccMarkdownInline.Strong(nested(strong)))
                del != null -> out.push(AiccMarkdownInline.Del(nested(del)))
                em != null -> out.push(AiccMarkdownInline.Em(nested(em)))
                bareUrl != null -> {
                    val trimmed = trimUrl(bareUrl)
                    matchEnd = start + trimmed.length
                    lastIndex = matchEnd
                    pos = matchEnd
                    // Without autolinking, or when isAutoUrl rejects the trimmed URL, the URL
                    // stays plain text.
                    if (autolinks && isAutoUrl(trimmed)) {
                        out.push(
                            AiccMarkdownInline.Link(
                                linkHref(trimmed),
                                listOf(AiccMarkdownInline.Text(trimmed)),
                                auto = true,
                            ),
                        )
                    } else {
                        out.text(trimmed)
                    }
                }
                email != null -> {
                    // Only autolinking turns an address into a `mailto:` link; otherwise it stays
                    // plain text.
                    if (autolinks) {
                        out.push(
                            AiccMarkdownInline.Link(
                                "mailto:$email",
                                listOf(AiccMarkdownInline.Text(email)),
                                auto = true,
                            ),
                        )
                    } else {
                        out.text(email)
                    }
                }
                phone != null -> {
                    if (autolinks) {
                        // The visible text keeps the number as written; only the href is
                        // normalized by phoneHref.
                        out.push(
                            AiccMarkdownInline.Link(
                                phoneHref(phone),
                                listOf(AiccMarkdownInline.Text(phone)),
                                auto = true,
                            ),
                        )
                    } else {
                        out.text(phone)
                    }
                }
                else -> {
                    // This is the mention branch. A Mention node is made only in chat mode when
                    // the index exists in options.mentions and that entry is non-null; otherwise
                    // the whole raw match, including any extended end, stays literal.
                    val index = mentionIndex?.toIntOrNull()
                    if (index != null && options.chat && options.mentions?.getOrNull(index) != null) {
                        out.push(AiccMarkdownInline.Mention(index))
                    } else {
                        out.text(raw)
                    }
                }
            }
        }
        // Copies any text after the last accepted match.
        out.text(source.substring(lastIndex))
        return out.done()
    }

    /**
     * Processes the input line by line. Every loop iteration either skips a blank line or consumes
     * at least one line into a block, so the loop always ends. Leading blank lines and blank lines
     * between blocks produce no blocks.
     */
    fun parseMarkdown(
        source: String,
        options: AiccMarkdownOptions = AiccMarkdownOptions(),
    ): List<AiccMarkdownBlock> {
        val inline = { value: String -> parseInline(value, options) }
        // In chat mode, line breaks inside a paragraph or quote survive as "\n", which inlineHtml
        // turns into <br>. Otherwise they collapse to spaces.
        val joinLines = if (options.chat) "\n" else " "

        fun cells(row: String): List<List<AiccMarkdownInline>> {
            // Preserve `\|` inside a cell: swap it for a private sentinel, split on real
            // separators, then restore it.
            val body = run {
                // Strips at most one outer pipe at each end. For example, "| a | b\|c |" gives the
                // cells "a" and "b\|c", with the escaped pipe handed unchanged to parseInline.
                val t = jsTrim(row)
                val noLead = if (t.startsWith('|')) t.substring(1) else t
                if (noLead.endsWith('|')) noLead.substring(0, noLead.length - 1) else noLead
            }
            val sentinel = "\uE002"
            return body.replace("\\|", sentinel)
                .split('|')
                .map { inline(jsTrim(it.replace(sentinel, "\\|"))) }
        }

        // Normalizes CRLF first and then lone CR, so each kind of line break counts as exactly one
        // line.
        val lines = source.replace("\r\n", "\n").replace("\r", "\n").split('\n')
        val blocks = mutableListOf<AiccMarkdownBlock>()
        var i = 0

        fun closesFence(line: String, fence: String): Boolean {
            val run = jsTrim(line)
            // A closing fence is a run of the opening fence character at least as long as the
            // opening fence.
            return run.length >= fence.length && run.all { it == fence[0] }
        }

        // Decides whether a line ends a running paragraph. It uses the same tests as the main
        // loop, and a pipe row counts only when the following line is a table separator.
        fun startsBlock(line: String, next: String?): Boolean =
            FENCE.matches(line) || HEADING.matches(line) || RULE.matches(line) ||
                QUOTE.matches(line) || ITEM.matches(line) ||
                (TABLE_ROW.matches(line) && isTableSeparator(next ?: ""))

        while (i < lines.size) {
            val line = lines[i]
            if (jsTrim(line).isEmpty()) {
                i += 1
                continue
            }

            // Group 1 is the opening fence run, which closesFence compares against. Group 2 is the
            // info string, used as the language when it is non-empty.
            val fenceMatch = FENCE.matchEntire(line)
            if (fenceMatch != null) {
                val fence = fenceMatch.groupValues[1]
                val codeLines = mutableListOf<String>()
                i += 1
                while (i < lines.size && !closesFence(lines[i], fence)) {
                    codeLines.add(lines[i])
                    i += 1
                }
                // The closing line is skipped only if one was found. An unclosed fence takes every
                // remaining line as code.
                if (i < lines.size) i += 1
                val lang = fenceMatch.groupValues[2]
                blocks.add(
                    AiccMarkdownBlock.Code(
                        text = withMentionLabels(codeLines.joinToString("\n"), options),
                        lang = lang.takeIf { it.isNotEmpty() },
                    ),
                )
                continue
            }

            val headingMatch = HEADING.matchEntire(line)
            if (headingMatch != null) {
                // The heading level is the length of the marker run in group 1.
                blocks.add(
                    AiccMarkdownBlock.Heading(headingMatch.groupValues[1].length, inline(headingMatch.groupValues[2])),
                )
                i += 1
                continue
            }

            if (RULE.matches(line)) {
                blocks.add(AiccMarkdownBlock.Rule)
                i += 1
                continue
            }

            if (QUOTE.matches(line)) {
                val quoted = mutableListOf<String>()
                // Consecutive quote lines are collected, and the first line that does not match
                // ends the quote, blank lines included. The result is a single inline run, not
                // nested blocks.
                while (i < lines.size) {
                    val quote = QUOTE.matchEntire(lines[i]) ?: break
                    quoted.add(quote.groupValues[1])
                    i += 1
                }
                blocks.add(
                    AiccMarkdownBlock.Quote(inline(jsTrim(quoted.joinToString(joinLines)))),
                )
                continue
            }

            // A lone pipe stays paragraph text; a table needs both a row and separator.
            if (TABLE_ROW.matches(line) && isTableSeparator(if (i + 1 < lines.size) lines[i + 1] else "")) {
                val head = cells(line)
                val rows = mutableListOf<List<List<AiccMarkdownInline>>>()
                // Skips the header and separator lines. Body rows are kept with whatever cell
                // count they split into; they are not padded to the header's width.
                i += 2
                while (i < lines.size && TABLE_ROW.matches(lines[i])) {
                    rows.add(cells(lines[i]))
                    i += 1
                }
                blocks.add(AiccMarkdownBlock.Table(head, rows))
                continue
            }

            val itemMatch = ITEM.matchEntire(line)
            if (itemMatch != null) {
                // The list's kind and start number come from the first item only. After that, any
                // ITEM line continues the list, whatever its marker.
                val ordered = itemMatch.groups[2] != null
                // An indented non-item line continues the last item.
                val items = mutableListOf<String>()
                while (i < lines.size) {
                    val current = lines[i]
                    val item = ITEM.matchEntire(current)
                    if (item != null) {
                        items.add(item.groupValues[3])
                    } else if (
                        jsTrim(current).isEmpty() || !isJsSpace(current.first()) || items.isEmpty()
                    ) {
                        break
                    } else {
                        // A continuation line is appended with one space even in chat mode. For
                        // example, "- one\n  two" gives the item "one two".
                        items[items.lastIndex] = "${items.last()} ${jsTrim(current)}"
                    }
                    i += 1
                }
                val start = if (ordered) itemMatch.groupValues[2].toInt() else 1
                blocks.add(
                    AiccMarkdownBlock.ListBlock(
                        ordered = ordered,
                        start = start,
                        items = items.map { inline(it) },
                    ),
                )
                continue
            }

            // Paragraph lines are trimmed, and the paragraph runs until a blank line or a line
            // that would start another block.
            val paragraph = mutableListOf(jsTrim(line))
            i += 1
            while (i < lines.size && jsTrim(lines[i]).isNotEmpty() && !startsBlock(lines[i], lines.getOrNull(i + 1))) {
                paragraph.add(jsTrim(lines[i]))
                i += 1
            }
            blocks.add(AiccMarkdownBlock.Paragraph(inline(paragraph.joinToString(joinLines))))
        }

        return blocks
    }

    /**
     * True when every block is a paragraph made only of text and autolinks. An empty block list
     * also gives true.
     */
    fun isPlainMarkdown(blocks: List<AiccMarkdownBlock>): Boolean =
        blocks.all { block ->
            block is AiccMarkdownBlock.Paragraph &&
                block.children.all { child -> child is AiccMarkdownInline.Text || (child is AiccMarkdownInline.Link && child.auto) }
        }

    // Escape for HTML text content and attribute values.
    private fun escape(value: String): String =
        value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")

    /**
     * Render an inline child list to an HTML fragment. Every text leaf is escaped and newlines
     * become `<br>`.
     */
    private fun inlineHtml(children: List<AiccMarkdownInline>, mention: (Int) -> String): String =
        children.joinToString("") { child ->
            when (child) {
                is AiccMarkdownInline.Text ->
                    escape(child.text).replace("\n", "<br>")
                is AiccMarkdownInline.Code -> "<code>${escape(child.text)}</code>"
                is AiccMarkdownInline.Strong -> "<strong>${inlineHtml(child.children, mention)}</strong>"
                is AiccMarkdownInline.Em -> "<em>${inlineHtml(child.children, mention)}</em>"
                is AiccMarkdownInline.Del -> "<del>${inlineHtml(child.children, mention)}</del>"
                is AiccMarkdownInline.Mention -> mention(child.index)
                is AiccMarkdownInline.Link ->
                    if (child.auto) {
                        // Autolinks render only their visible text, with no <a> element, so only
                        // explicit Markdown links become anchors.
                        inlineHtml(child.children, mention)
                    } else {
                        // Escape the destination so it cannot break out of the attribute.
                        """<a href="${escape(child.href)}">${inlineHtml(child.children, mention)}</a>"""
                    }
            }
        }

    /**
     * The mention callback's return value is inserted as is, without escaping. The default
     * callback makes mentions vanish from the output.
     */
    fun markdownHtml(
        blocks: List<AiccMarkdownBlock>,
        mention: (Int) -> String = { "" },
    ): String {
        fun htmlRow(cells: List<List<AiccMarkdownInline>>, tag: String): String =
            "<tr>" + cells.joinToString("") { "<$tag>${inlineHtml(it, mention)}</$tag>" } + "</tr>"

        val only = blocks.singleOrNull()
        // A lone paragraph is returned as a bare inline fragment, without a <p> wrapper.
        if (only is AiccMarkdownBlock.Paragraph) return inlineHtml(only.children, mention)
        return blocks.joinToString("") { block ->
            when (block) {
                is AiccMarkdownBlock.Heading ->
                    "<h${block.level}>${inlineHtml(block.children, mention)}</h${block.level}>"
                is AiccMarkdownBlock.Paragraph -> "<p>${inlineHtml(block.children, mention)}</p>"
                is AiccMarkdownBlock.Quote -> "<blockquote>${inlineHtml(block.children, mention)}</blockquote>"
                is AiccMarkdownBlock.ListBlock -> {
                    val items = block.items.joinToString("") { "<li>${inlineHtml(it, mention)}</li>" }
                    if (block.ordered) {
                        // The start attribute is written only when the list does not begin at 1.
                        val start = if (block.start == 1) "" else """ start="${block.start}""""
                        "<ol$start>$items</ol>"
                    } else {
                        "<ul>$items</ul>"
                    }
                }
                is AiccMarkdownBlock.Code -> {
                    // A blank language adds no class. The code text is escaped and always ends
                    // with a newline inside <code>.
                    val cls = block.lang
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { """ class="language-${escape(it)}"""" }
                        ?: ""
                    "<pre><code$cls>${escape(block.text)}\n</code></pre>"
                }
                is AiccMarkdownBlock.Table -> {
                    "<table><thead>${htmlRow(block.head, "th")}</thead>" +
                        "<tbody>${block.rows.joinToString("") { htmlRow(it, "td") }}</tbody></table>"
                }
                AiccMarkdownBlock.Rule -> "<hr>"
            }
        }
    }

    /**
     * Flatten Markdown to plain text for one-line previews.
     */
    fun markdownText(source: String): String =
        parseMarkdown(source, AiccMarkdownOptions(chat = true)).joinToString(" ") { block ->
            when (block) {
                is AiccMarkdownBlock.Heading -> inlineText(block.children, emptyList())
                is AiccMarkdownBlock.Paragraph -> inlineText(block.children, emptyList())
                is AiccMarkdownBlock.Quote -> inlineText(block.children, emptyList())
                is AiccMarkdownBlock.ListBlock ->
                    block.items.mapIndexed { index, item ->
                        val marker = if (block.ordered) "${block.start + index}." else "•"
                        "$marker ${inlineText(item, emptyList())}"
                    }.joinToString(" ")
                is AiccMarkdownBlock.Code -> block.text
                is AiccMarkdownBlock.Table ->
                    buildList {
                        // The header row comes first, then the body rows. Every cell is separated
                        // by a single space.
                        add(block.head)
                        addAll(block.rows)
                    }.joinToString(" ") { row -> row.joinToString(" ") { cell -> inlineText(cell, emptyList()) } }
                // A rule adds an empty string, but the outer join still puts a space on each side
                // of it. So "a\n\n---\n\nb" becomes "a  b", with two spaces.
                AiccMarkdownBlock.Rule -> ""
            }
        }

    /**
     * Flatten parsed inline children to plain text. Mention indices resolve against [mentions]
     * (out of range → empty). Code and link text are included; nothing is escaped.
     */
    fun inlineText(nodes: List<AiccMarkdownInline>, mentions: List<String>): String =
        nodes.joinToString("") { child ->
            when (child) {
                is AiccMarkdownInline.Text -> child.text
                is AiccMarkdownInline.Code -> child.text
                is AiccMarkdownInline.Mention -> mentions.getOrNull(child.index) ?: ""
                is AiccMarkdownInline.Strong -> inlineText(child.children, mentions)
                is AiccMarkdownInline.Em -> inlineText(child.children, mentions)
                is AiccMarkdownInline.Del -> inlineText(child.children, mentions)
                is AiccMarkdownInline.Link -> inlineText(child.children, mentions)
            }
        }

}

/**
 * Shared scanning primitives for the AICC markdown scanners.
 */
internal const val AICC_MENTION_OPEN = '\uE000'

/**
 * AICC_MENTION_OPEN and this character are private-use code points used as mention delimiters
 * inside text.
 */
internal const val AICC_MENTION_CLOSE = '\uE001'

private const val SP = ""

private const val DOT = ""

private const val CELL_PIPE = ""

private const val URL_TAIL = ""

private val PHONE = ""

private val MENTION = ""

/**
 * parseInline reads phone text from group 15 and the mention index from group 16 of this regex,
 * and groups 1 and 2 of AFTER_EMAIL. That only holds while PHONE and MENTION each contribute
 * exactly one capture group, placed last.
 */
internal val INLINE = Regex("" + PHONE + "|" + MENTION)

internal val AFTER_EMAIL = Regex(PHONE + "|" + MENTION)

/**
 * Used by withMentionLabels, which reads the mention index from group 1.
 */
private val MENTION_MARK = Regex(MENTION)

/**
 * Group 1 is the fence run and group 2 the info string. parseMarkdown tests the patterns below in
 * this order: fence, heading, rule, quote, table row, item.
 */
internal val FENCE = Regex("")

internal val HEADING = Regex("")

internal val RULE = Regex("")

internal val QUOTE = Regex("")

/**
 * parseMarkdown treats group 2 as the ordered-list number (absent for bullets) and group 3 as the
 * item text.
 */
internal val ITEM = Regex("")

internal val TABLE_ROW = Regex("")

// JS /\s/: WhiteSpace + LineTerminator code points.
fun isJsSpace(c: Char): Boolean = when (c) {
    '\u0009', '\u000A', '\u000B', '\u000C', '\u000D', '\u0020', '\u00A0', '\u1680',
    '\u2028', '\u2029', '\u202F', '\u205F', '\u3000', '\uFEFF' -> true
    else -> c.code in 0x2000..0x200A
}

/**
 * Trims isJsSpace characters from both ends with a single probe. The probe first moves start
 * forward, then, once it finds a non-space, moves end back. For "  a " this gives start 2 and end
 * 2, so "a". Empty or all-space input ends with start past end and returns "".
 */
fun jsTrim(value: String): String {
    var start = 0
    var end = value.length - 1
    // false while advancing start; set to true at the first non-space character, after which only
    // end moves.
    var onEnd = false
    while (start <= end) {
        val probe = if (onEnd) end else start
        if (!isJsSpace(value[probe])) {
            if (onEnd) break
            onEnd = true
        } else if (onEnd) {
            end--
        } else {
            start++
        }
    }
    return value.substring(start, end + 1)
}

// Latin/Cyrillic letters, digits and hyphen make up the domain character set.
private fun isDomainChar(c: Char): Boolean {
    val i = c.code
    return i in 0x30..0x39 || i in 0x41..0x5A || i in 0x61..0x7A ||
        i in 0x410..0x44F || c == '\u0401' || c == '\u0451' || c == '-'
}

/**
 * Unlike isDomainChar, this excludes digits and hyphens. It measures only the letter run at the
 * start of a label.
 */
private fun isDomainLetter(c: Char): Boolean {
    val i = c.code
    return i in 0x41..0x5A || i in 0x61..0x7A || i in 0x410..0x44F || c == '\u0401' || c == '\u0451'
}

// Returns the exclusive end of the letter run of the last dot-separated label that starts
// with at least two letters, or -1 when there is none.
internal fun emailDomainEnd(source: String, start: Int): Int {
    // Consumes the first label and then each further ".label". For "mail.example.com", the end
    // moves past "example" and then past "com". A dot with no domain character after it ends the
    // scan, so a trailing dot is excluded. For "host.c1" the only later label has one letter, so
    // the result is -1.
    var local = start
    while (local < source.length && isDomainChar(source[local])) local++
    if (local == start) return -1
    var end = -1
    while (local + 1 < source.length && source[local] == '.' && isDomainChar(source[local + 1])) {
        var rest = local + 1
        while (rest < source.length && isDomainLetter(source[rest])) rest++
        if (rest - local - 1 >= 2) end = rest
        local = rest
        while (local < source.length && isDomainChar(source[local])) local++
    }
    return end
}

private fun isHrefChar(c: Char): Boolean = c != '(' && c != ')' && !isJsSpace(c)

// Parses a link destination (with single-level parentheses) and an optional quoted title up
// to the closing ')'. Returns the href and the exclusive end just past ')', or null.
internal fun linkTail(source: String, start: Int): Pair<String, Int>? {
    val length = source.length
    // Rejects an empty destination, a destination starting with whitespace, and an immediately
    // closing ')'.
    if (start >= length || source[start] == ')' || isJsSpace(source[start])) return null
    var local = start
    // Consumes href characters, accepting a '(' only when a ')' follows with only href characters
    // in between. For "a(b)c)", the href is "a(b)c" and the end is just past the final ')'.
    while (true) {
        if (local < length && isHrefChar(source[local])) {
            local++
            continue
        }
        if (local >= length || source[local] != '(') break
        var inner = local + 1
        while (inner < length && isHrefChar(source[inner])) inner++
        if (inner >= length || source[inner] != ')') break
        local = inner + 1
    }
    val href = source.substring(start, local)
    // A title needs at least one whitespace character before its opening quote and must be
    // followed directly by ')'. The title text is then discarded.
    var probe = local
    while (probe < length && isJsSpace(source[probe])) probe++
    if (probe > local && probe < length && source[probe] == '"') {
        val close = source.indexOf('"', probe + 1)
        if (close >= 0 && close + 1 < length && source[close + 1] == ')') return Pair(href, close + 2)
    }
    // Without a title, the ')' must come right after the href.
    return if (local < length && source[local] == ')') Pair(href, local + 1) else null
}

private fun skipJsSpaces(line: String, from: Int): Int {
    var probe = from
    while (probe < line.length && isJsSpace(line[probe])) probe++
    return probe
}

// One table separator cell (`:?-{3,}:?` plus trailing spaces); returns the end just past
// the spaces, or -1.
private fun separatorCellEnd(line: String, from: Int): Int {
    var probe = from
    if (probe < line.length && line[probe] == ':') probe++
    val start = probe
    while (probe < line.length && line[probe] == '-') probe++
    if (probe - start < 3) return -1
    if (probe < line.length && line[probe] == ':') probe++
    return skipJsSpaces(line, probe)
}

/**
 * The leading pipe is optional, and at least one valid cell is required. Each following '|' must
 * lead to another cell or to the end of the line. "|:---|---:|" passes; "| -- |" fails because it
 * has fewer than three dashes.
 */
fun isTableSeparator(line: String): Boolean {
    var probe = skipJsSpaces(line, 0)
    if (probe < line.length && line[probe] == '|') probe = skipJsSpaces(line, probe + 1)
    probe = separatorCellEnd(line, probe)
    if (probe < 0) return false
    while (probe < line.length) {
        if (line[probe] != '|') return false
        probe = skipJsSpaces(line, probe + 1)
        if (probe == line.length) return true
        probe = separatorCellEnd(line, probe)
        if (probe < 0) return false
    }
    return true
}

// ASCII alphanumerics, Latin letters up to U+024F (without × and ÷) and Cyrillic.
private fun isWord(c: Char): Boolean {
    val i = c.code
    return i in 0x30..0x39 || i in 0x41..0x5A || i in 0x61..0x7A || i in 0xC0..0xD6 ||
        i in 0xD8..0xF6 || i in 0xF8..0x24F || i in 0x400..0x4FF
}

/**
 * Positions outside the string count as non-word, so the start and end of the text act as
 * boundaries.
 */
internal fun isWordAt(source: String, at: Int): Boolean = at in source.indices && isWord(source[at])

internal fun isDigitAt(source: String, at: Int): Boolean = at in source.indices && source[at] in '0'..'9'

/**
 * Only 'A'..'Z' are lower-cased, so lowerPrefix must already be lower case for a match.
 */
private fun startsWithAsciiIgnoreCase(value: String, lowerPrefix: String): Boolean {
    if (value.length < lowerPrefix.length) return false
    for (index in lowerPrefix.indices) {
        val c = value[index]
        val lowered = if (c in 'A'..'Z') c + ('a' - 'A') else c
        if (lowered != lowerPrefix[index]) return false
    }
    return true
}

private val WEB_PREFIXES = listOf("http:", "https:", "mailto:", "", "")

internal fun isWebHref(href: String): Boolean = WEB_PREFIXES.any { startsWithAsciiIgnoreCase(href, it) }

internal fun linkHref(href: String): String =
    if (startsWithAsciiIgnoreCase(href, "")) "https://$href" else href

internal fun isAutoUrl(url: String): Boolean =
    (url.startsWith("http://") && url.length > 7) || (url.startsWith("https://") && url.length > 8) ||
        (url.startsWith("") && url.length > 4)

internal fun trimUrl(url: String): String {
    var openParens = url.count { it == '(' }
    var closeParens = url.count { it == ')' }
    var length = url.length
    // Strip trailing punctuation, but keep a ')' that closes an opened '('.
    while (length > 0 && "".contains(url[length - 1])) {
        // When the loop reaches a ')', it stops while the open count still covers the close count.
        // Each stripped ')' lowers the close count: with one '(' and two trailing ')', the first
        // is stripped (1 < 2) and the second is kept (1 ≥ 1).
        if (url[length - 1] == ')' && openParens >= closeParens) break
        if (url[length - 1] == ')') closeParens--
        length--
    }
    return url.substring(0, length)
}

internal fun phoneHref(phone: String): String {
    // Only ASCII digits are kept. An 11-digit number that starts with 8 and was written without
    // '+' loses that leading 8 before the prefix is added.
    val bare = phone.filter { it in '0'..'9' }
    return if (!phone.startsWith('+') && bare.length == 11 && bare.startsWith('8')) "" +
        bare.substring(1) else "" + bare
}

// Replaces mention marks with their labels from options.mentions, keeping unknown marks as is.
internal fun withMentionLabels(text: String, options: AiccMarkdownOptions): String =
    MENTION_MARK.replace(text) { mark ->
        mark.groupValues[1].toIntOrNull()?.let { options.mentions?.getOrNull(it) } ?: mark.value
    }

/**
 * Keeps adjacent [AiccMarkdownInline.Text] nodes merged without
 * rescanning the output.
 */
private class InlineSink {
    /**
     * Finished nodes in output order. Text still being built lives in pending until the next node
     * or done() adds it.
     */
    private val out = ArrayList<AiccMarkdownInline>()
    private var pending: StringBuilder? = null

    /**
     * Empty strings are ignored, so pending is never an empty builder and no empty Text node is
     * produced.
     */
    fun text(value: String) {
        if (value.isEmpty()) return
        pending?.append(value) ?: run { pending = StringBuilder(value) }
    }

    /**
     * Flushing first keeps pending text ahead of the new node in the output.
     */
    fun push(node: AiccMarkdownInline) {
        flush()
        out.add(node)
    }

    /**
     * Used when a nested parse is spliced in flat, for example the label of a link that was not
     * kept.
     */
    fun pushAll(nodes: List<AiccMarkdownInline>) {
        flush()
        out.addAll(nodes)
        // Trailing text stays pending so that following text merges into it.
        val last = out.lastOrNull()
        if (last is AiccMarkdownInline.Text) {
            out.removeAt(out.lastIndex)
            pending = StringBuilder(last.text)
        }
    }

    /**
     * Returns the internal list itself, so the sink should not be written to after this call.
     */
    fun done(): MutableList<AiccMarkdownInline> {
        flush()
        return out
    }

    /**
     * Adds pending text, if any, as one Text node and clears pending.
     */
    private fun flush() {
        pending?.let { out.add(AiccMarkdownInline.Text(it.toString())) }
        pending = null
    }
}
