package com.norravan.softphone.core.model.aicc.templates

import java.util.Locale

/**
 * Converts template bodies between plain text and HTML. [htmlFor] keeps the original
 * HTML when the text still flattens to the same thing.
 */
@Suppress("TooManyFunctions")
object AiccTemplateBody {
    const val TEMPLATE_QUERY_MAX = 32

    // The query typed after a '/' that starts a word, or null when there is none or it
    // is longer than TEMPLATE_QUERY_MAX characters.
    fun templateQuery(beforeCaret: String): String? {
        var start = beforeCaret.length
        var length = 0
        var stop = false
        while (!stop && start > 0) {
            val ch = beforeCaret[start - 1]
            when {
                ch == '/' -> {
                    // A slash counts only at the start or after whitespace. One inside a word, as
                    // in "a/b", gives null.
                    if (start - 2 < 0 || isSpace(beforeCaret[start - 2])) stop = true
                    else return null
                }
                isSpace(ch) -> return null
                else -> {
                    // A surrogate pair counts once, so the limit is in code points.
                    if (!Character.isLowSurrogate(ch)) length++
                    if (length > TEMPLATE_QUERY_MAX) return null
                    start--
                }
            }
        }
        // Start 0 means no slash was found. "hi /ab" gives "ab", and a bare "/" gives "".
        return if (start > 0) beforeCaret.substring(start) else null
    }

    // Unicode whitespace plus the BOM.
    private fun isSpace(ch: Char): Boolean =
        ch.code == 0x20 || ch.code in 0x9..0xD || ch.code == 0xA0 ||
            ch.code == 0x1680 || ch.code in 0x2000..0x200A || ch.code == 0x2028 ||
            ch.code == 0x2029 || ch.code == 0x202F || ch.code == 0x205F ||
            ch.code == 0x3000 || ch.code == 0xFEFF

    // Collapses every run of whitespace to one space, leading and trailing too.
    private fun collapseSpaces(text: String): String {
        val out = StringBuilder(text.length)
        var pendingSpace = false
        for (ch in text) {
            if (isSpace(ch)) pendingSpace = true
            else {
                if (pendingSpace) out.append(' ')
                pendingSpace = false
                out.append(ch)
            }
        }
        if (pendingSpace) out.append(' ')
        return out.toString()
    }

    // Line breaks inside a pre block become <br> so they survive the whitespace
    // collapse.
    private val preBlock = Regex("<pre\\b[^>]*>[\\s\\S]*?</pre>", RegexOption.IGNORE_CASE)
    private val lineBreak = Regex("\\r?\\n")
    private val paragraphEnd = Regex("</p>\\s*</(li|blockquote)>", RegexOption.IGNORE_CASE)
    private val chatLineEnd = Regex(
        "<br\\b[^>]*>|</(?:p|div|li|h[1-6]|pre|tr|blockquote)\\s*>", RegexOption.IGNORE_CASE,
    )
    private val cellEnd = Regex("</t[dh]\\s*>", RegexOption.IGNORE_CASE)
    private val anyTag = Regex("<[^>]*>")
    private val entityToken = Regex("&(?:amp|lt|gt|quot|#39|nbsp);")
    private val entityValues = mapOf(
        "&amp;" to "&", "&lt;" to "<", "&gt;" to ">",
        "&quot;" to "\"", "&#39;" to "'", "&nbsp;" to " ",
    )
    private val manyBlankLines = Regex("\\n{3,}")

    // Pre blocks keep their newlines (each line a break, whitespace collapsed), a
    // paragraph that closes right before an item or quote closing yields one break
    // for the two closings, a cell yields a space, other markup is dropped, and blank
    // lines cap at one.
    fun templateChatText(html: String): String {
        val kept = preBlock.replace(html) { lineBreak.replace(it.value, "<br>") }
        val compact = collapseSpaces(kept)
        // Runs before the breaks go in. Without it "<li><p>a</p></li><li><p>b</p></li>" would read
        // "a", a blank line, then "b".
        val merged = paragraphEnd.replace(compact) { "</${it.groupValues[1]}>" }
        val lines = chatLineEnd.replace(merged, "\n")
        val cells = cellEnd.replace(lines, " ")
        val flat = anyTag.replace(cells, "")
        // Decoding after the tags are stripped keeps "&lt;b&gt;" as the text "<b>". It is one
        // pass, so "&amp;lt;" becomes "&lt;".
        val decoded = entityToken.replace(flat) { entityValues.getValue(it.value) }
        val tidied = decoded.split('\n').joinToString("\n") { collapseSpaces(it).trim() }
        // Three or more newlines become two, leaving at most one blank line.
        return manyBlankLines.replace(tidied, "\n\n").trim()
    }

    // The chat text collapsed to one spaced line.
    fun templateText(html: String): String = collapseSpaces(templateChatText(html))

    private class Tag(val name: String, val closing: Boolean)

    // Tags that hasRichContent treats as plain flow.
    private val plainTags = setOf("p", "div", "br", "span")

    // Flattens markup to text: block boundaries become newlines, <br> a newline,
    // tabs and line breaks become spaces, other markup is dropped, and the known
    // entities decode.
    private class TextFlow {
        val out = StringBuilder()
        private var needBreak = false

        fun tag(tag: Tag) {
            when {
                tag.name == "br" -> {
                    // A pending block break is written before the br's own newline, so "</p><br>"
                    // gives two.
                    flushBreak()
                    out.append('\n')
                }
                // A closing block tag only marks a break, and an opening one writes a pending
                // break. "<p>a</p><p>b</p>" gives "a\nb" with no trailing newline.
                tag.name in blockTags -> if (tag.closing) needBreak = true else flushBreak()
            }
        }

        // Appends the text token starting at i and returns the next index.
        fun text(html: String, i: Int): Int {
            flushBreak()
            // Entities are matched at every text position; any other '&' is kept as is.
            val token = entityValues.keys.find { html.startsWith(it, i) }
            if (token != null) {
                out.append(entityValues.getValue(token))
                return i + token.length
            }
            val ch = html[i]
            out.append(if (ch == '\t' || ch == '\n' || ch == '\r') ' ' else ch)
            return i + 1
        }

        // Block closers that pile up render as one newline; leading breaks add none.
        private fun flushBreak() {
            if (needBreak) out.append('\n')
            needBreak = false
        }
    }

    fun toText(html: String): String = buildString {
        val flow = TextFlow()
        var i = 0
        while (i < html.length) {
            if (html[i] == '<') {
                val end = html.indexOf('>', i)
                // A '<' with no later '>' is kept as text. Otherwise everything up to the next '>'
                // is read as one tag.
                if (end >= 0) {
                    flow.tag(tagOf(html.substring(i + 1, end)))
                    i = end + 1
                    continue
                }
            }
            i = flow.text(html, i)
        }
        append(flow.out)
    }

    // Wraps each line in a paragraph. Empty paragraphs survive the flattener as one
    // newline each, so blank lines round-trip.
    fun toHtml(text: String): String = text.replace("\r\n", "\n").replace('\r', '\n')
        .split('\n').joinToString("") { "<p>${escape(it)}</p>" }

    // Keeps the original html while the text still flattens to what it flattened to,
    // so untouched markup survives the round trip.
    fun htmlFor(originalHtml: String?, text: String): String =
        if (originalHtml != null && text == toText(originalHtml)) originalHtml else toHtml(text)

    // True when any tag is not plain flow.
    fun hasRichContent(html: String): Boolean =
        anyTag.findAll(html).any { tagOf(it.value.drop(1).dropLast(1)).name !in plainTags }

    private val blockTags = setOf(
        "p", "div", "li", "h1", "h2", "h3", "h4", "tr", "td", "th",
        "blockquote", "pre", "ul", "ol", "table", "thead", "tbody", "hr",
    )

    private fun tagOf(inner: String): Tag {
        val closing = inner.startsWith("/")
        // The name is the leading letters and digits, so "<br/>" gives "br". Locale.ROOT keeps the
        // lowercasing the same on every device locale.
        val name = inner.removePrefix("/").takeWhile { it.isLetterOrDigit() }
            .lowercase(Locale.ROOT)
        return Tag(name, closing)
    }

    // Escapes the characters that would read as markup.
    private fun escape(line: String): String = line
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
