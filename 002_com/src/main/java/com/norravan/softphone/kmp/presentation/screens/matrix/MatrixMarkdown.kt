/*
 * Converts Matrix message content into BackofficeRichMessage values, renders Markdown text back to
 * HTML, and turns pasted HTML into table grids. Incoming HTML goes through parseBackofficeHtml, a
 * tokenizer built on readTag that produces an HtmlElement tree, and then into
 * BackofficeHtmlConverter. When that path throws or yields no blocks, backofficePlainRichMessage
 * splits the plain body into text, URL links and mentions. For output, backofficeHtmlTokens and
 * backofficeMarkdownHtml swap token ranges for numbered placeholder labels, AiccMarkdown parses
 * the result, and blockHtml and inlineHtml emit escaped HTML. Clipboard grids reuse the same
 * parser and place cells according to rowspan and colspan.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.aicc.email.AiccEmailHtml
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdown
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownInline
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownOptions
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMentionNames
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.splitBackofficePlainMentions

// A Matrix message carries a plain-text `body` and, optionally, an HTML `formatted_body`
// in the `org.matrix.custom.html` format. This file turns that HTML (or the plain body as a
// fallback) into the shared AICC Markdown model, renders Markdown text back to HTML, and
// extracts table grids from clipboard HTML. The HTML parser is a tiny tag reader that drops
// invisible content such as the reply-quote preamble (`<mx-reply>`).

/** Matrix `org.matrix.custom.html` message format. */
const val MATRIX_HTML_FORMAT = "org.matrix.custom.html"

/**
 * backofficeRoomLinkTarget removes this prefix by its length before it decodes the rest of the
 * href.
 */
private const val MATRIX_TO = "https://matrix.to/#/"
private const val MATRIX_TO_USER = "${MATRIX_TO}@"

/**
 * Strips a duty message's leading `<a ...>...</a> ` so the message body shows only
 * the duty text. Only applied to duty messages — a normal chat message keeps a leading link.
 */
private val DUTY_LINK = Regex(
    "^<a href=\"https://matrix\\.to/#/[^\"]+\">[^<]*</a> ",
)

/** A Matrix room-link target (`#alias:server` or `!roomid:server`) off `https://matrix.to/#/`. */
private val ROOM_LINK_ID = Regex("^[#!][^:\\s]+:\\S+$")

/** Safe `href` schemes: web, mailto and tel only. */
internal val SAFE_HREF = Regex("^(https?://|mailto:|tel:)")

/** A plain-text http(s) URL in a message body. */
private val PLAIN_URL = Regex("https?://[^\\s<]+")

/** A Backoffice room alias `#c-<number>-r-<roomId>:<server>`; group 1 is the room id. */
private val BACKOFFICE_ROOM_ALIAS = Regex("^#c-\\d+-r-([0-9a-fA-F-]{36}):")

/**
 * Caps the open-element stack in parseBackofficeHtml. Once the stack holds 48 entries, root
 * included, new elements are still attached as children but never pushed, so deeper content lands
 * in the current innermost element.
 */
private const val MAX_HTML_DEPTH = 48

// -- HTML tag sets -----------------------------------------------------------------------------

private val VOID_TAGS =
    setOf(
        "br", "hr", "img", "wbr", "input", "meta", "link", "area", "base", "col",
        "embed", "source", "track", "param",
    )

/**
 * Everything between an opening tag with one of these names and its matching close is skipped by
 * parseBackofficeHtml, including nested tags of the same name.
 */
private val DROPPED_TAGS = setOf("mx-reply", "script", "style", "head", "title", "template")

internal val HEADING_TAGS = setOf("h1", "h2", "h3", "h4", "h5", "h6")

/**
 * Membership here decides isBlockNode. hr appears both here and in VOID_TAGS, so it never gets
 * children and still counts as a block.
 */
private val BLOCK_TAGS = setOf(
    "p", "div", "blockquote", "ul", "ol", "li", "pre", "table", "thead", "tbody", "tfoot",
    "tr", "hr", "section", "article", "header", "footer", "details", "summary", "figure",
) + HEADING_TAGS

/**
 * A cheap pre-check: backofficeClipboardTableGrids parses the HTML only if `<table` followed by
 * whitespace or `>` appears, in any letter case.
 */
private val TABLE_TAG = Regex("<table[\\s>]", RegexOption.IGNORE_CASE)

/**
 * Text inside elements with these tag names does not count as visible content when
 * hasTextOutsideTables decides whether a paste holds only tables.
 */
private val CLIPBOARD_SERVICE_TAGS = setOf("style", "script", "title", "meta", "link", "noscript", "template")

/**
 * cellText adds a space after these tags so that adjacent paragraphs or items in one cell do not
 * run together.
 */
private val CELL_BLOCK_TAGS = setOf("p", "div", "li")

/**
 * Upper bound for colspan and rowspan. Out-of-range values are clamped into 1..100, and
 * non-numeric values fall back to 1.
 */
private const val MAX_CELL_SPAN = 100

// -- Message routing ---------------------------------------------------------------------------

fun backofficeRichMessage(message: MatrixMessage, names: BackofficeMentionNames): BackofficeRichMessage {
    // HTML is used only when the format is the Matrix HTML format and the formatted body is
    // non-blank. Otherwise html is null and control goes straight to the plain-body path.
    val html = message.formattedBody?.takeIf { message.format == MATRIX_HTML_FORMAT && it.isNotBlank() }
    val converted = html?.let {
        // Any exception from stripping, parsing or conversion becomes null, so a malformed
        // formatted_body falls back to the plain body instead of failing the whole message.
        runCatching {
            val stripped = if (message.isDutyMessage()) {
                // For duty messages the DUTY_LINK prefix, the link plus its one trailing space, is
                // cut off. For example, a match ending at index 40 keeps it.substring(41). Without
                // a match the HTML is used unchanged.
                DUTY_LINK.find(it)?.let { link -> it.substring(link.range.last + 1) } ?: it
            } else {
                it
            }
            BackofficeHtmlConverter(names).convert(parseBackofficeHtml(stripped))
        }.getOrNull()
    }
    // A conversion that yields zero blocks, such as HTML holding only an mx-reply quote, is
    // treated like a failure and also falls back.
    if (converted != null && converted.blocks.isNotEmpty()) {
        return converted
    }
    // Last resort: if the plain path throws, the raw content becomes one paragraph with a single
    // text node and no marks.
    return runCatching { backofficePlainRichMessage(message.content, names) }.getOrElse {
        BackofficeRichMessage(
            listOf(AiccMarkdownBlock.Paragraph(listOf(AiccMarkdownInline.Text(message.content)))),
            emptyList(),
        )
    }
}

fun backofficePlainRichMessage(body: String, names: BackofficeMentionNames): BackofficeRichMessage {
    // A blank body yields no blocks at all rather than an empty paragraph.
    if (body.isBlank()) {
        return BackofficeRichMessage(emptyList(), emptyList())
    }
    // marks and inlines grow together. Each Mention inline stores the index its mark is about to
    // take in marks, so the Mention must be appended before its mark.
    val marks = ArrayList<BackofficeTextMark>()
    val inlines = ArrayList<AiccMarkdownInline>()

    // Splits a stretch that contains no URL into mention and text segments, using
    // splitBackofficePlainMentions.
    fun text(part: String) {
        part.splitBackofficePlainMentions(names).forEach { segment ->
            if (segment.isMention) {
                inlines += AiccMarkdownInline.Mention(marks.size)
                marks += BackofficeTextMark.Plain(segment.text)
            } else {
                inlines += AiccMarkdownInline.Text(segment.text)
            }
        }
    }

    // cursor is the first body index not yet emitted. The gap before each URL match goes through
    // text().
    var cursor = 0
    PLAIN_URL.findAll(body).forEach { match ->
        // Trailing punctuation belongs to the sentence, not to the URL.
        val url = match.value.trimEnd('.', ',', ';', ':', '!', '?', ')', '\'', '"', '\u00bb')
        if (match.range.first > cursor) {
            text(body.substring(cursor, match.range.first))
        }
        inlines += AiccMarkdownInline.Link(url, listOf(AiccMarkdownInline.Text(url)), true)
        cursor = match.range.first + url.length
    }
    if (cursor < body.length) {
        text(body.substring(cursor))
    }
    // All content, links included, goes into a single paragraph, and newlines stay inside the Text
    // nodes.
    return BackofficeRichMessage(listOf(AiccMarkdownBlock.Paragraph(inlines)), marks)
}

fun backofficeRoomLinkTarget(href: String): String? {
    if (!href.startsWith(MATRIX_TO)) {
        return null
    }
    val target = decodePercent(href.substring(MATRIX_TO.length).substringBefore('?'))
    return target.takeIf { ROOM_LINK_ID.matches(it) }
}

/**
 * Returns the 36-character hex-and-dash id from an alias such as `#c-12-r-<id>:server`. Any other
 * shape gives null, including an id of a different length.
 */
fun backofficeRoomIdFromAlias(target: String): String? =
    BACKOFFICE_ROOM_ALIAS.find(target)?.groupValues?.get(1)

// -- Markdown -> HTML --------------------------------------------------------------------------

fun backofficeMarkdownHtml(text: String, tokens: List<BackofficeHtmlToken> = emptyList()): String {
    // labels holds the original text of each token and htmls its replacement HTML, both indexed by
    // placeholder number. The parser receives labels through AiccMarkdownOptions, and Mention
    // indices are later resolved against htmls.
    val labels = ArrayList<String>()
    val htmls = ArrayList<String>()
    val source = StringBuilder()
    var cursor = 0

    // The private-use marker characters are reserved for token placeholders.
    fun plain(part: String) {
        part.forEach { c ->
            if (c != '\uE000' && c != '\uE001') {
                source.append(c)
            }
        }
    }

    tokens.sortedBy { it.start }.forEach { token ->
        if (token.start >= cursor && token.end <= text.length && token.end > token.start) {
            plain(text.substring(cursor, token.start))
            // Each token becomes an opaque `\uE000<index>\uE001` label for the Markdown parser.
            source.append('\uE000').append(labels.size).append('\uE001')
            labels += text.substring(token.start, token.end)
            htmls += token.html
            cursor = token.end
        }
    }
    // The tail after the last token; the marker characters are removed here as well, so only
    // generated placeholders contain them.
    plain(text.substring(cursor))
    val blocks = AiccMarkdown.parseMarkdown(source.toString(), AiccMarkdownOptions(true, labels))
    // A Mention index with no entry in htmls renders as an empty string instead of failing.
    return blocks.joinToString("") { block ->
        blockHtml(block) { index -> htmls.getOrNull(index) ?: "" }
    }
}

fun backofficeHtmlTokens(
    text: String,
    fixed: List<BackofficeHtmlToken>,
    literal: Map<String, String>,
): List<BackofficeHtmlToken> {
    // taken starts with the fixed tokens, so they always take precedence over literal matches.
    // Fixed tokens are not checked against each other.
    val taken = ArrayList(fixed)
    // Longer literals first, so a shorter one never claims part of a longer match.
    literal.entries.sortedByDescending { it.key.length }.forEach { entry ->
        val token = entry.key
        val html = entry.value
        if (token.isNotEmpty()) {
            var from = text.indexOf(token)
            // Finds every occurrence. After a match the search resumes at its end, so occurrences
            // of one literal never overlap; for example, "aa" in "aaa" matches only at 0.
            while (from >= 0) {
                val end = from + token.length
                // A candidate is added only if its half-open range [from, end) intersects no token
                // taken so far, including those added by earlier literals.
                if (taken.none { from < it.end && it.start < end }) {
                    taken += BackofficeHtmlToken(from, end, html)
                }
                from = text.indexOf(token, end)
            }
        }
    }
    // Sorted by start, which matches the order backofficeMarkdownHtml walks tokens in; that
    // function also sorts again itself.
    return taken.sortedBy { it.start }
}

/**
 * Escapes only &, < and >, and leaves quotes to escapeAttr. & is replaced first so the entities
 * added afterwards are not escaped a second time.
 */
private fun escapeText(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

private fun escapeAttr(text: String): String = escapeText(text).replace("\"", "&quot;")

private fun blockHtml(block: AiccMarkdownBlock, mention: (Int) -> String): String {
    fun row(cells: List<List<AiccMarkdownInline>>, tag: String): String =
        "<tr>" + cells.joinToString("") { "<$tag>" + inlineHtml(it, mention) + "</$tag>" } + "</tr>"

    // Quote children are inline nodes, so a quote always renders as one paragraph inside
    // blockquote.
    return when (block) {
        is AiccMarkdownBlock.Heading ->
            "<h${block.level}>" + inlineHtml(block.children, mention) + "</h${block.level}>"
        is AiccMarkdownBlock.Paragraph -> "<p>" + inlineHtml(block.children, mention) + "</p>"
        is AiccMarkdownBlock.Quote ->
            "<blockquote><p>" + inlineHtml(block.children, mention) + "</p></blockquote>"
        is AiccMarkdownBlock.ListBlock -> {
            val items = block.items.joinToString("") { "<li>" + inlineHtml(it, mention) + "</li>" }
            when {
                !block.ordered -> "<ul>$items</ul>"
                // An ol gets a start attribute only when numbering does not begin at 1; for
                // example, start 3 gives `<ol start="3">`.
                block.start == 1 -> "<ol>$items</ol>"
                else -> "<ol start=\"${block.start}\">$items</ol>"
            }
        }
        is AiccMarkdownBlock.Code -> {
            // A non-blank language becomes a `language-` class on code with its value
            // attribute-escaped. The code text itself is only text-escaped.
            val lang = block.lang
                ?.takeIf { it.isNotBlank() }
                ?.let { " class=\"language-" + escapeAttr(it) + "\"" }
                ?: ""
            "<pre><code$lang>" + escapeText(block.text) + "</code></pre>"
        }
        is AiccMarkdownBlock.Table -> {
            // The header row is always emitted, and tbody is omitted when there are no body rows.
            val body = if (block.rows.isEmpty()) {
                ""
            } else {
                "<tbody>" + block.rows.joinToString("") { row(it, "td") } + "</tbody>"
            }
            "<table><thead>" + row(block.head, "th") + "</thead>" + body + "</table>"
        }
        AiccMarkdownBlock.Rule -> "<hr>"
    }
}

/**
 * In Text nodes, newlines become `<br>` after escaping, so the inserted tags themselves are not
 * escaped. Explicit links get an attribute-escaped href.
 */
private fun inlineHtml(nodes: List<AiccMarkdownInline>, mention: (Int) -> String): String =
    nodes.joinToString("") { node ->
        when (node) {
            is AiccMarkdownInline.Text -> escapeText(node.text).replace("\n", "<br>")
            is AiccMarkdownInline.Code -> "<code>" + escapeText(node.text) + "</code>"
            is AiccMarkdownInline.Strong -> "<strong>" + inlineHtml(node.children, mention) + "</strong>"
            is AiccMarkdownInline.Em -> "<em>" + inlineHtml(node.children, mention) + "</em>"
            is AiccMarkdownInline.Del -> "<del>" + inlineHtml(node.children, mention) + "</del>"
            is AiccMarkdownInline.Mention -> mention(node.index)
            // Auto-detected phone numbers stay plain text.
            is AiccMarkdownInline.Link -> if (node.auto && node.href.startsWith("tel:")) {
                inlineHtml(node.children, mention)
            } else {
                "<a href=\"" + escapeAttr(node.href) + "\">" + inlineHtml(node.children, mention) + "</a>"
            }
        }
    }

// -- HTML parser and percent decoder -----------------------------------------------------------

private fun isAsciiLetter(c: Char): Boolean = c in 'A'..'Z' || c in 'a'..'z'

/**
 * Tag names may contain letters, digits, '-', ':' and '_', so a name like mx-reply is read as one
 * tag name.
 */
private fun isTagNameChar(c: Char): Boolean =
    isAsciiLetter(c) || c in '0'..'9' || c == '-' || c == ':' || c == '_'

/**
 * Reads one tag from the '<' at start and returns its lowercased name, its attributes and the
 * index just after '>'. It returns null if no letter follows '<' or '</', if a quoted value never
 * closes, or if the input ends before '>'. The caller then treats the '<' as literal text.
 */
private fun readTag(html: String, start: Int): HtmlTag? {
    var index = start + 1
    val closing = html.getOrNull(index) == '/'
    if (closing) {
        index++
    }
    if (index >= html.length || !isAsciiLetter(html[index])) {
        return null
    }
    val nameStart = index
    while (index < html.length && isTagNameChar(html[index])) {
        index++
    }
    val name = html.substring(nameStart, index).lowercase()
    val attrs = linkedMapOf<String, String>()
    var selfClosing = false

    while (index < html.length) {
        when (val char = html[index]) {
            '>' -> return HtmlTag(name, closing, selfClosing, attrs, index + 1)
            '/' -> {
                // A '/' sets selfClosing, but any later attribute resets it, so only a slash
                // before '>' (with optional whitespace) counts. `<br/>` is self-closing, while
                // `<a/ href=x>` is not.
                selfClosing = true
                index++
            }
            else -> if (char.isWhitespace()) {
                index++
            } else {
                selfClosing = false
                val attrStart = index
                while (
                    index < html.length &&
                    !html[index].isWhitespace() &&
                    html[index] != '=' &&
                    html[index] != '>' &&
                    html[index] != '/'
                ) {
                    index++
                }
                // A stray '=' stops the name scan at once. Consuming it here keeps the loop from
                // looping on the same index.
                if (index == attrStart) {
                    index++
                }
                val attrName = html.substring(attrStart, index).lowercase()
                while (index < html.length && html[index].isWhitespace()) {
                    index++
                }

                var value = ""
                if (html.getOrNull(index) == '=') {
                    index++
                    while (index < html.length && html[index].isWhitespace()) {
                        index++
                    }
                    val quote = html.getOrNull(index)
                    // A quoted value runs to the next matching quote and may contain spaces or
                    // '>'. An unquoted value ends at whitespace or '>'.
                    if (quote == '"' || quote == '\'') {
                        val valueEnd = html.indexOf(quote, index + 1)
                        if (valueEnd < 0) {
                            return null
                        }
                        value = html.substring(index + 1, valueEnd)
                        index = valueEnd + 1
                    } else {
                        val valueStart = index
                        while (index < html.length && !html[index].isWhitespace() && html[index] != '>') {
                            index++
                        }
                        value = html.substring(valueStart, index)
                    }
                }
                if (attrName.isNotEmpty()) {
                    // Values are entity-decoded. A repeated attribute keeps its last value, and an
                    // attribute without '=' gets an empty value.
                    attrs[attrName] = AiccEmailHtml.decodeEntities(value)
                }
            }
        }
    }
    return null
}

private fun parseBackofficeHtml(html: String): HtmlElement {
    // stack holds the open elements with root at the bottom, and each new node attaches to
    // stack.last().
    val root = HtmlElement("#root", emptyMap())
    val stack = arrayListOf(root)
    val text = StringBuilder()
    // While droppedTag is set, text is discarded and only tags with the same name are counted.
    // Nested pairs therefore end the skip at the matching close; for example, open, open, close
    // leaves depth 1.
    var droppedTag: String? = null
    var droppedDepth = 0
    var cursor = 0

    fun flushText() {
        if (text.isEmpty()) {
            return
        }
        if (droppedTag == null) {
            // Text inside `<script>`, `<style>`, etc. is invisible in HTML; keeping it would
            // render CSS source as message content.
            stack.last().children += HtmlText(AiccEmailHtml.decodeEntities(text.toString()))
        }
        text.clear()
    }

    while (cursor < html.length) {
        val char = html[cursor]
        if (char != '<') {
            text.append(char)
            cursor++
            continue
        }
        // Comments are skipped, and an unterminated comment consumes the rest of the input.
        if (html.startsWith("<!--", cursor)) {
            flushText()
            val commentEnd = html.indexOf("-->", startIndex = cursor + 4)
            cursor = if (commentEnd < 0) html.length else commentEnd + 3
            continue
        }
        val tag = readTag(html, cursor)
        // A '<' that does not start a valid tag, as in `a < b`, stays in the text.
        if (tag == null) {
            text.append(char)
            cursor++
            continue
        }
        flushText()
        cursor = tag.end
        val currentDropped = droppedTag
        if (currentDropped != null) {
            if (tag.name == currentDropped && !tag.selfClosing) {
                droppedDepth += if (tag.closing) -1 else 1
                if (droppedDepth == 0) {
                    droppedTag = null
                }
            }
            continue
        }
        if (tag.closing) {
            // A closing tag pops back to the nearest open element with that name, which also
            // closes anything opened inside it. A close with no open match is ignored, and root
            // can never match because tag names start with a letter.
            val position = stack.indexOfLast { it.tag == tag.name }
            if (position > 0) {
                while (stack.size > position) {
                    stack.removeAt(stack.lastIndex)
                }
            }
            continue
        }
        if (tag.name in DROPPED_TAGS) {
            // A self-closing tag from DROPPED_TAGS is discarded without starting a skip region.
            if (!tag.selfClosing) {
                droppedTag = tag.name
                droppedDepth = 1
            }
            continue
        }
        val element = HtmlElement(tag.name, tag.attrs)
        stack.last().children += element
        // Void, self-closing and over-depth elements are attached but not opened, so the content
        // that follows goes to the current parent.
        if (!tag.selfClosing && tag.name !in VOID_TAGS && stack.size < MAX_HTML_DEPTH) {
            stack += element
        }
    }
    flushText()
    return root
}

private fun isHexDigit(char: Char): Boolean = char in '0'..'9' || char in 'a'..'f' || char in 'A'..'F'

/**
 * Decodes %XX escapes and buffers consecutive bytes so that multi-byte UTF-8 sequences decode
 * together; for example, `%C3%A9` becomes one character. A '%' not followed by two hex digits is
 * kept literally.
 */
internal fun decodePercent(value: String): String {
    if ('%' !in value) {
        return value
    }
    val bytes = ArrayList<Byte>()
    val text = StringBuilder()

    fun flush() {
        if (bytes.isNotEmpty()) {
            // decodeToString replaces malformed byte sequences with a replacement character
            // instead of throwing.
            text.append(bytes.toByteArray().decodeToString())
            bytes.clear()
        }
    }

    var index = 0
    while (index < value.length) {
        val char = value[index]
        val byte = if (char == '%' && index + 2 < value.length) {
            value.substring(index + 1, index + 3).takeIf { it.all(::isHexDigit) }?.toInt(16)
        } else {
            null
        }
        if (byte == null) {
            flush()
            text.append(char)
            index++
        } else {
            bytes.add(byte.toByte())
            index += 3
        }
    }
    flush()
    return text.toString()
}

// -- Model helpers -----------------------------------------------------------------------------

internal fun textContent(node: HtmlNode): String = when (node) {
    is HtmlText -> node.text
    is HtmlElement -> if (node.tag == "br") {
        "\n"
    } else {
        // br becomes a newline. Every other element contributes only the joined text of its
        // children, so attributes such as href are ignored.
        node.children.joinToString("") { child -> textContent(child) }
    }
}

internal fun isWhitespaceText(node: HtmlNode): Boolean = node is HtmlText && node.text.isBlank()

/**
 * Block status depends on the tag name alone, via BLOCK_TAGS, so headings count as blocks.
 */
internal fun isBlockNode(node: HtmlNode): Boolean = node is HtmlElement && node.tag in BLOCK_TAGS

// -- Clipboard tables --------------------------------------------------------------------------

private fun hasTextOutsideTables(element: HtmlElement): Boolean =
    element.children.any { child ->
        when (child) {
            is HtmlText -> child.text.any { !it.isWhitespace() }
            is HtmlElement ->
                child.tag != "table" &&
                    child.tag !in CLIPBOARD_SERVICE_TAGS &&
                    hasTextOutsideTables(child)
        }
    }

/**
 * Collects only the outermost tables, in document order. Nested tables stay inside their parent
 * and are not returned separately.
 */
private fun outerTables(element: HtmlElement, out: MutableList<HtmlElement>) {
    element.children.forEach { child ->
        if (child is HtmlElement) {
            if (child.tag == "table") {
                out += child
            } else {
                outerTables(child, out)
            }
        }
    }
}

private fun HtmlElement.childElements(tag: String): List<HtmlElement> =
    children.filterIsInstance<HtmlElement>().filter { it.tag == tag }

/**
 * Flattens a cell to one line. script and style are skipped, while br and the end of p, div or li
 * add a space; whitespace runs are then collapsed.
 */
private fun cellText(cell: HtmlElement): String {
    val raw = StringBuilder()

    fun collect(node: HtmlNode) {
        when (node) {
            is HtmlText -> raw.append(node.text)
            is HtmlElement -> {
                when (node.tag) {
                    "script", "style" -> return
                    "br" -> {
                        raw.append(' ')
                        return
                    }
                }
                node.children.forEach(::collect)
                if (node.tag in CELL_BLOCK_TAGS) {
                    raw.append(' ')
                }
            }
        }
    }

    cell.children.forEach(::collect)
    // Collapse whitespace runs to one space and drop leading and trailing whitespace.
    val out = StringBuilder()
    var pendingSpace = false
    raw.forEach { c ->
        if (c.isWhitespace()) {
            // pendingSpace is set only once some output exists, so leading whitespace is dropped,
            // and a trailing run is never flushed. For example, raw " a  b " yields "a b".
            pendingSpace = out.isNotEmpty()
        } else {
            if (pendingSpace) {
                out.append(' ')
            }
            pendingSpace = false
            out.append(c)
        }
    }
    return out.toString()
}

private fun tableGrid(table: HtmlElement): List<List<String>> {
    val sections = table.children.filterIsInstance<HtmlElement>()
    // Rows are ordered with thead first, then direct tr and tbody rows in document order, then
    // tfoot, wherever thead and tfoot appear in the source.
    val rows = sections.filter { it.tag == "thead" }.flatMap { it.childElements("tr") } +
        sections.flatMap { section ->
            when (section.tag) {
                "tr" -> listOf(section)
                "tbody" -> section.childElements("tr")
                else -> emptyList()
            }
        } +
        sections.filter { it.tag == "tfoot" }.flatMap { it.childElements("tr") }
    // Cells stay null until written, so null marks a free slot. A row span writes empty strings
    // into the rows below, and later cells skip those slots.
    val grid = ArrayList<ArrayList<String?>>()

    fun put(row: Int, column: Int, value: String) {
        while (grid.size <= row) {
            grid += ArrayList<String?>()
        }
        val target = grid[row]
        while (target.size <= column) {
            target.add(null)
        }
        target[column] = value
    }

    rows.forEachIndexed { rowIndex, row ->
        while (grid.size <= rowIndex) {
            grid += ArrayList<String?>()
        }
        var column = 0
        row.children
            .filterIsInstance<HtmlElement>()
            .filter { it.tag == "td" || it.tag == "th" }
            .forEach { cell ->
                // Skip slots already filled by a row span from above.
                while (grid[rowIndex].getOrNull(column) != null) {
                    column++
                }
                // For example, a cell with rowspan=2 at column 0 writes its text at (0,0) and ""
                // at (1,0). The first cell of row 1 then starts at column 1.
                val columnSpan = cell.attrs["colspan"]?.trim()?.toIntOrNull()?.coerceIn(1, MAX_CELL_SPAN) ?: 1
                val rowSpan = cell.attrs["rowspan"]?.trim()?.toIntOrNull()?.coerceIn(1, MAX_CELL_SPAN) ?: 1
                val text = cellText(cell)
                for (rowOffset in 0 until rowSpan) {
                    for (columnOffset in 0 until columnSpan) {
                        put(
                            rowIndex + rowOffset,
                            column + columnOffset,
                            if (rowOffset == 0 && columnOffset == 0) text else "",
                        )
                    }
                }
                column += columnSpan
            }
    }
    // Rows may differ in length. Unfilled gaps inside a row become empty strings, but short rows
    // are not padded.
    return grid.map { row -> row.map { it ?: "" } }
}

/**
 * Returns null when no table tag exists, when visible text sits outside the tables, or when
 * parsing finds no table element, for example because the only table is inside a comment.
 */
fun backofficeClipboardTableGrids(html: String): List<List<List<String>>>? {
    if (!TABLE_TAG.containsMatchIn(html)) {
        return null
    }
    val root = parseBackofficeHtml(html)
    if (hasTextOutsideTables(root)) {
        return null
    }
    val tables = ArrayList<HtmlElement>()
    outerTables(root, tables)
    return tables.map(::tableGrid).takeIf { it.isNotEmpty() }
}
