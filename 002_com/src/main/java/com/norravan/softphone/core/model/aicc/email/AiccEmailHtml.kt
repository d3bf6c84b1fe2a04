package com.norravan.softphone.core.model.aicc.email

// Reads email HTML into the editor's document model (AiccRichDoc) in a single
// pass, and serializes an AiccRichDoc back to HTML.
object AiccEmailHtml {

    // Tags whose content is skipped entirely.
    private val rawTextTags = setOf("script", "style", "title", "head", "xml", "textarea", "noscript", "template")

    // Container tags that only break the current line.
    private val softBlocks = setOf(
        "div", "section", "article", "header", "footer", "main", "nav", "aside", "center", "form",
        "fieldset", "address", "figure", "figcaption", "table", "thead", "tbody", "tfoot", "tr",
        "body", "html", "dl", "ul", "ol", "blockquote", "details"
    )

    // Tags that never get a closing tag, even when written as "<x/>".
    private val voidTags = setOf("br", "hr", "img", "meta", "link", "input", "col", "wbr", "area", "base", "source")

    private val tagName = Regex("^[A-Za-z][A-Za-z0-9:-]*")
    private val attribute = Regex("([^\\s\"'>/=]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'=<>`]+)))?")
    private val collapsible = Regex("[ \\t\\n\\r\\u000C]+")

    /**
     * Image policy for the editor: only images from the email image hosts
     * are kept (src, alt and size); every other image is dropped.
     */
    fun editorImages(hosts: Set<String>): (Map<String, String>) -> AiccRichMark.Image? = { attrs ->
        val src = attrs["src"]
        if (src != null && AiccEmailImages.isEmailImageSrc(src, hosts))
            AiccRichMark.Image(src, attrs["alt"] ?: "", attrs["width"], attrs["height"])
        else null
    }

    /**
     * Image policy for the viewer: cid: references, images from the email
     * image hosts and external http(s) images (from src, or else from
     * data-external-src) are kept; anything else is dropped.
     */
    fun viewerImages(hosts: Set<String>): (Map<String, String>) -> AiccRichMark.Image? = { attrs ->
        // Surrounding whitespace is ignored before the scheme is checked.
        val src = attrs["src"]?.trim()
        val external = attrs["data-external-src"]?.trim()
        val alt = attrs["alt"] ?: ""
        when {
            // The cid: prefix is stripped; the rest is the content id.
            src != null && src.startsWith("cid:", ignoreCase = true) ->
                AiccRichMark.Image(src.substring(4), alt, attrs["width"], attrs["height"], AiccRichImageKind.CID)
            // Checked before the generic http(s) case, so an own-host address is marked OWN and
            // not EXTERNAL.
            src != null && AiccEmailImages.isEmailImageSrc(src, hosts) ->
                AiccRichMark.Image(src, alt, attrs["width"], attrs["height"], AiccRichImageKind.OWN)
            src != null && (src.startsWith("https://", ignoreCase = true) ||
                    src.startsWith("http://", ignoreCase = true)) ->
                AiccRichMark.Image(src, alt, attrs["width"], attrs["height"], AiccRichImageKind.EXTERNAL)
            // Fallback: the remote address kept in data-external-src.
            external != null && (external.startsWith("https://", ignoreCase = true) ||
                    external.startsWith("http://", ignoreCase = true)) ->
                AiccRichMark.Image(external, alt, attrs["width"], attrs["height"], AiccRichImageKind.EXTERNAL)
            else -> null
        }
    }

    /**
     * A new Builder is used for every call. The policy decides for each <img> whether a
     * placeholder is added.
     */
    fun parse(html: String, imagePolicy: (Map<String, String>) -> AiccRichMark.Image?): AiccRichDoc =
        Builder(imagePolicy).also { it.run(html) }.build()

    /**
     * Decode HTML entities. Unknown (named or numeric) entities are kept
     * literally.
     */
    fun decodeEntities(text: String): String {
        if ('&' !in text) return text
        val out = StringBuilder(text.length)
        var i = 0
        while (i < text.length) {
            if (text[i] != '&') {
                out.append(text[i]); i++; continue
            }
            // A ';' more than 12 characters away is not taken as the end of
            // an entity.
            val semi = text.indexOf(';', i + 1).takeIf { it in (i + 2)..(i + 12) }
            // The body is 1 to 11 characters long. "&;" and an '&' followed by a far ';' stay
            // literal.
            val body = if (semi != null) text.substring(i + 1, semi) else null
            val decoded = body?.let { entity(it) }
            if (decoded != null) {
                out.append(decoded)
                i = semi!! + 1
            } else {
                // Only the '&' is consumed and the rest is scanned again, so "&&amp;" gives "&&".
                out.append('&')
                i++
            }
        }
        return out.toString()
    }

    private fun entity(body: String): String? {
        if (body.startsWith("#")) {
            // Example: "#x41" and "#65" both give "A". Digits that overflow Int give null and stay
            // literal.
            val code = if (body.startsWith("#x") || body.startsWith("#X"))
                body.substring(2).toIntOrNull(16) else body.substring(1).toIntOrNull()
            // Out-of-range values and lone surrogates are not decoded.
            if (code == null || code <= 0 || code > 0x10FFFF || code in 0xD800..0xDFFF) return null
            return codePointString(code)
        }
        // Exact name first, then the lower-cased name.
        return namedEntities[body] ?: namedEntities[body.lowercase()]
    }

    // BMP as a single char, above it as a UTF-16 surrogate pair.
    private fun codePointString(code: Int): String = if (code < 0x10000) code.toChar().toString() else {
        // Example: 0x1F600 gives c = 0xF600, high 0xD83D and low 0xDE00.
        val c = code - 0x10000
        val high = (0xD800 + (c shr 10)).toChar()
        val low = (0xDC00 + (c and 0x3FF)).toChar()
        charArrayOf(high, low).concatToString()
    }

    private val namedEntities = mapOf(
        "amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'",
        "nbsp" to "\u00A0", "mdash" to "\u2014", "ndash" to "\u2013",
        "laquo" to "\u00AB", "raquo" to "\u00BB", "hellip" to "\u2026",
        "copy" to "\u00A9", "reg" to "\u00AE", "trade" to "\u2122", "euro" to "\u20AC",
        "bull" to "\u2022", "middot" to "\u00B7", "times" to "\u00D7",
        // Soft hyphen and zero-width joiners decode to nothing.
        "shy" to "", "zwnj" to "", "zwj" to "",
        "lsquo" to "\u2018", "rsquo" to "\u2019", "ldquo" to "\u201C",
        "rdquo" to "\u201D", "bdquo" to "\u201E", "sbquo" to "\u201A",
        "deg" to "\u00B0", "plusmn" to "\u00B1", "para" to "\u00B6",
        "sect" to "\u00A7", "rarr" to "\u2192", "larr" to "\u2190",
        "thinsp" to "\u2009", "ensp" to "\u2002", "emsp" to "\u2003", "numero" to "\u2116"
    )

    fun serialize(doc: AiccRichDoc): String {
        val sb = StringBuilder()
        // Text lines are split on '\n', and starts holds each line's offset in doc.text, counting
        // the separator. Example: "ab\ncd" gives starts [0, 3].
        val lines = doc.text.split('\n')
        var offset = 0
        val starts = IntArray(lines.size)
        lines.forEachIndexed { i, line ->
            starts[i] = offset
            offset += line.length + 1
        }
        var quote = 0
        var list: AiccRichBlock? = null
        var i = 0
        while (i < lines.size) {
            // doc.lines may be shorter than the text lines. Missing entries read as a default
            // AiccRichLine.
            val line = doc.lines.getOrElse(i) { AiccRichLine() }
            // Group consecutive lines that belong to one block.
            var end = i
            if (line.block == AiccRichBlock.PRE) {
                // Code lines group with following code lines of the same quote level.
                while (end + 1 < lines.size) {
                    val next = doc.lines.getOrElse(end + 1) { AiccRichLine() }
                    if (next.block != AiccRichBlock.PRE || next.quote != line.quote) break
                    end++
                }
            } else {
                // Other lines group with following joined lines of the same block and quote level.
                while (end + 1 < lines.size) {
                    val next = doc.lines.getOrElse(end + 1) { AiccRichLine() }
                    if (!next.joined || next.block != line.block || next.quote != line.quote) break
                    end++
                }
            }
            val listKind = line.block.takeIf {
                it == AiccRichBlock.BULLET || it == AiccRichBlock.ORDERED
            }
            // The list is closed before the quote level changes and opened after it, so <ul>/<ol>
            // and <blockquote> always nest.
            if (list != null && (list != listKind || quote != line.quote)) {
                sb.append(if (list == AiccRichBlock.ORDERED) "</ol>" else "</ul>")
                list = null
            }
            while (quote > line.quote) {
                sb.append("</blockquote>"); quote--
            }
            while (quote < line.quote) {
                sb.append("<blockquote>"); quote++
            }
            if (listKind != null && list == null) {
                sb.append(if (listKind == AiccRichBlock.ORDERED) "<ol>" else "<ul>")
                list = listKind
            }
            when (line.block) {
                // A paragraph that is only one image is written without a <p>.
                AiccRichBlock.PARAGRAPH -> {
                    // Applies only to a single ungrouped line whose one character is the image
                    // placeholder.
                    val silentOnly = i == end &&
                        lines[i].length == 1 && lines[i][0] == '\uFFFC'
                    if (silentOnly) {
                        sb.append(serializeInline(i, end, doc, starts, lines))
                    } else sb.append("<p>").append(serializeInline(i, end, doc, starts, lines)).append("</p>")
                }
                AiccRichBlock.H1 -> sb.append("<h1>").append(serializeInline(i, end, doc, starts, lines)).append("</h1>")
                AiccRichBlock.H2 -> sb.append("<h2>").append(serializeInline(i, end, doc, starts, lines)).append("</h2>")
                AiccRichBlock.H3 -> sb.append("<h3>").append(serializeInline(i, end, doc, starts, lines)).append("</h3>")
                AiccRichBlock.H4 -> sb.append("<h4>").append(serializeInline(i, end, doc, starts, lines)).append("</h4>")
                // Joined lines stay in one <li>, separated by <br>.
                AiccRichBlock.BULLET, AiccRichBlock.ORDERED ->
                    sb.append("<li><p>").append(serializeInline(i, end, doc, starts, lines)).append("</p></li>")
                AiccRichBlock.ATTRIBUTION ->
                    sb.append("<div class=\"cc-reply-attribution\">")
                        .append(serializeInline(i, end, doc, starts, lines)).append("</div>")
                // The text of a rule line is not written.
                AiccRichBlock.RULE -> sb.append("<hr>")
                AiccRichBlock.PRE -> {
                    // All code lines inside one <code>, as plain escaped
                    // text; image placeholders are dropped.
                    sb.append("<pre><code>")
                    // Code lines are separated by '\n', not <br>, and get no fixSpaces pass.
                    sb.append((i..end).joinToString("\n") { idx ->
                        escapeText(lines[idx].replace("\uFFFC", ""))
                    })
                    sb.append("</code></pre>")
                }
            }
            i = end + 1
        }
        // Anything still open at the end is closed, the list before the quotes.
        if (list != null) sb.append(if (list == AiccRichBlock.ORDERED) "</ol>" else "</ul>")
        repeat(quote) { sb.append("</blockquote>") }
        return sb.toString()
    }

    /**
     * Each joined line is serialized on its own, so inline tags are closed before every <br> and
     * reopened after it.
     */
    private fun serializeInline(start: Int, end: Int, doc: AiccRichDoc, starts: IntArray, lines: List<String>): String =
        (start..end).joinToString("<br>") { inlineHtml(doc, starts[it], lines[it].length) }

    // Marks wanted at a position, in opening order: the link first, then
    // the styles in AiccRichText's style order.
    private fun inlineDesired(order: List<AiccRichMark>, marks: Set<AiccRichMark>): List<AiccRichMark> =
        buildList {
            // Only one link is taken, and it always comes first, so <a> is the outermost tag and
            // stays open across a run with the same link.
            marks.firstOrNull { it is AiccRichMark.Link }?.let { add(it) }
            order.filterTo(this) { it in marks }
        }

    private fun inlineCloseFrom(open: ArrayList<AiccRichMark>, out: StringBuilder, level: Int) {
        while (open.size > level) out.append(closeTag(open.removeAt(open.lastIndex)))
    }

    private fun inlineFlush(run: StringBuilder, out: StringBuilder) {
        if (run.isEmpty()) return
        out.append(escapeText(run.toString()))
        run.clear()
    }

    // Stack-based inline serialization: at each position the open tags are
    // closed back to the common prefix with the wanted marks, then the rest
    // is opened.
    private fun inlineHtml(doc: AiccRichDoc, start: Int, length: Int): String {
        val out = StringBuilder()
        val open = ArrayList<AiccRichMark>()
        val order = AiccRichText.styleOrder()
        val run = StringBuilder()
        for (k in 0 until length) {
            val c = doc.text[start + k]
            val marks = doc.marks.getOrElse(start + k) { emptySet() }
            if (c == '\uFFFC') {
                // Image placeholder: written as an <img> tag if it carries
                // an image mark, otherwise dropped.
                val image = marks.firstOrNull { it is AiccRichMark.Image } as? AiccRichMark.Image
                // Pending text is written before the <img> to keep the order. Open mark tags stay
                // open around the image.
                if (image != null) {
                    inlineFlush(run, out)
                    out.append(imageTag(image))
                }
                continue
            }
            val desired = inlineDesired(order, marks)
            var common = 0
            // Example: marks {Link} on x, {Link, Bold} on y and {Bold} on z give <a
            // …>x<strong>y</strong></a><strong>z</strong>. Tags always nest, so a mark may be
            // closed and opened again.
            while (common < open.size && common < desired.size && open[common] == desired[common]) common++
            if (common < open.size || common < desired.size) {
                inlineFlush(run, out)
                inlineCloseFrom(open, out, common)
                desired.subList(common, desired.size).forEach {
                    out.append(openTag(it)); open.add(it)
                }
            }
            run.append(c)
        }
        inlineFlush(run, out)
        inlineCloseFrom(open, out, 0)
        return fixSpaces(out.toString())
    }

    private fun openTag(mark: AiccRichMark): String = when (mark) {
        AiccRichMark.Bold -> "<strong>"
        AiccRichMark.Italic -> "<em>"
        AiccRichMark.Underline -> "<u>"
        AiccRichMark.Strike -> "<s>"
        AiccRichMark.Code -> "<code>"
        is AiccRichMark.Link ->
            "<a href=\"${escapeAttribute(mark.href)}\" target=\"_blank\" rel=\"noopener noreferrer\">"
        // Images are written by imageTag, never as mark tags.
        is AiccRichMark.Image -> ""
    }

    private fun closeTag(mark: AiccRichMark): String = when (mark) {
        AiccRichMark.Bold -> "</strong>"
        AiccRichMark.Italic -> "</em>"
        AiccRichMark.Underline -> "</u>"
        AiccRichMark.Strike -> "</s>"
        AiccRichMark.Code -> "</code>"
        is AiccRichMark.Link -> "</a>"
        is AiccRichMark.Image -> ""
    }

    private fun imageTag(it: AiccRichMark.Image): String = buildString {
        append("<img src=\"").append(escapeAttribute(it.src)).append('"')
        append(" alt=\"").append(escapeAttribute(it.alt)).append('"')
        it.width?.let { v -> append(" width=\"").append(escapeAttribute(v)).append('"') }
        it.height?.let { v -> append(" height=\"").append(escapeAttribute(v)).append('"') }
        append('>')
    }

    /**
     * '&' is replaced first so the ampersands of the inserted entities are not escaped again.
     */
    private fun escapeAttribute(text: String) = text
        .replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")

    /**
     * Quotes are left as they are in text. Non-breaking spaces are written as &nbsp; so they do
     * not collapse.
     */
    private fun escapeText(text: String) = text
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\u00A0", "&nbsp;")

    // A space stays a plain space only when it follows visible content and
    // more visible content (text or an image) follows; every other space
    // becomes &nbsp; so it is not collapsed.
    private fun fixSpaces(html: String): String {
        val result = StringBuilder(html.length)
        var emittedSpace = true // a leading space is written as &nbsp;
        var i = 0
        while (i < html.length) {
            val c = html[i]
            if (c == '<') {
                // Text was escaped, so any '<' here starts a tag. Attribute values had '>' escaped
                // too, so the first '>' ends the tag.
                val tagEnd = html.indexOf('>', i).let { if (it < 0) html.length else it + 1 }
                val tag = html.substring(i, tagEnd)
                result.append(tag)
                // An image counts as visible content; other tags leave the state unchanged.
                if (tag.startsWith("<img")) emittedSpace = false
                i = tagEnd
            } else if (c == ' ') {
                val nextVisible = nextTextChar(html, i + 1)
                // Example: "a  b" becomes "a &nbsp;b", and a trailing space becomes &nbsp;.
                if (!emittedSpace && nextVisible != null) result.append(' ') else result.append("&nbsp;")
                emittedSpace = true
                i++
            } else {
                // An escaped entity counts as visible content, so a space after &nbsp; stays
                // plain.
                result.append(c)
                emittedSpace = c == ' '
                i++
            }
        }
        return result.toString()
    }

    // The next visible character starting at `from`, skipping tags; an
    // image counts as the character 'i'.
    private fun nextTextChar(html: String, from: Int): Char? {
        var i = from
        while (i < html.length) {
            when (html[i]) {
                '<' -> {
                    val tagEnd = html.indexOf('>', i).let { if (it < 0) html.length else it + 1 }
                    if (html.startsWith("<img", i)) return 'i'
                    i = tagEnd
                }
                else -> return html[i]
            }
        }
        return null
    }

    /**
     * The plain text of an HTML body, parsed without any images.
     */
    fun plainText(html: String): String = parse(html) { null }.text

    private class Builder(private val imagePolicy: (Map<String, String>) -> AiccRichMark.Image?) {
        private val text = StringBuilder()
        /**
         * Holds one mark set per character of text, including the empty set of each '\n'
         * separator. Every edit must keep marks.size equal to text.length, because serialize reads
         * marks by position.
         */
        private val marks = ArrayList<Set<AiccRichMark>>()
        private val lines = ArrayList<AiccRichLine>()
        /**
         * NONE means no line is open and the next content starts one. OPEN_EMPTY means a block
         * started a line that has no content yet, so it can be reused. OPEN means the line has
         * content.
         */
        private var state = LineState.NONE
        /**
         * Set by <br>. The next content goes on a new line copied from the last one with joined =
         * true, and serialize writes that as <br> inside the same block.
         */
        private var pendingJoin = false
        private var lineHasText = false
        /**
         * Nesting depth per style, so in <b><b>x</b>y</b> the y stays bold. An unmatched closing
         * tag cannot push the depth below zero.
         */
        private val styleDepth = HashMap<AiccRichMark, Int>()
        /**
         * Stack of the hrefs of open <a> tags. An empty or unsafe href is pushed as null so its
         * </a> still pops the right entry. Only the innermost entry applies, so a null hides any
         * outer link.
         */
        private val links = ArrayList<String?>()
        private val lists = ArrayList<AiccRichBlock>()
        private var quote = 0
        private var pre = 0
        /**
         * Only ever grows, so each <details> in one parse gets a distinct number.
         */
        private var foldCounter = 0
        /**
         * Fold numbers of the open <details>, innermost last. context() stores the innermost one,
         * or 0 outside any fold.
         */
        private val folds = ArrayList<Int>()
        private var skipSummary = 0
        /**
         * Open leaf tags and plain divs. A closing tag pops its own entry and every unclosed entry
         * above it.
         */
        private val leafStack = ArrayList<String>()

        fun run(html: String) {
            var index = 0
            while (index < html.length) {
                val ch = html[index]
                if (ch != '<') {
                    val next = html.indexOf('<', index).let { if (it < 0) html.length else it }
                    text(decodeEntities(html.substring(index, next)))
                    index = next
                    continue
                }
                if (html.startsWith("<!--", index)) {
                    val close = html.indexOf("-->", index + 4)
                    index = if (close < 0) html.length else close + 3
                    continue
                }
                // Doctype and processing instructions are skipped.
                if (html.startsWith("<!", index) || html.startsWith("<?", index)) {
                    val close = html.indexOf('>', index)
                    index = if (close < 0) html.length else close + 1
                    continue
                }
                val closing = html.startsWith("</", index)
                val nameStart = index + (if (closing) 2 else 1)
                // The name must directly follow "<" or "</", so "< b" and "<3" stay text. At most
                // 64 characters are searched for the name.
                val name = tagName.find(html.substring(nameStart, minOf(html.length, nameStart + 64)))?.value
                if (name == null) {
                    // Not a tag: a literal '<'.
                    text("<")
                    index++
                    continue
                }
                // With no closing '>', the rest of the input is taken as this tag's attributes.
                val tagEnd = findTagEnd(html, nameStart + name.length)
                val inner = html.substring(nameStart + name.length, if (tagEnd < 0) html.length else tagEnd)
                index = if (tagEnd < 0) html.length else tagEnd + 1
                val lower = name.lowercase()
                if (closing) {
                    close(lower)
                    continue
                }
                if (lower in rawTextTags) {
                    // Skip up to and including the matching closing tag.
                    val end = html.indexOf("</$lower", index, ignoreCase = true)
                    index = if (end < 0) html.length
                    else html.indexOf('>', end).let { if (it < 0) html.length else it + 1 }
                    continue
                }
                open(lower, attributes(inner))
                // A self-closed non-void tag such as "<p/>" is closed at once, while "<br/>" is
                // only opened.
                if (inner.trimEnd().endsWith("/") && lower !in voidTags) close(lower)
            }
        }

        // Index of the '>' ending the tag, ignoring '>' inside quoted values.
        private fun findTagEnd(html: String, from: Int): Int {
            var quoteChar: Char? = null
            for (index in from until html.length) {
                val ch = html[index]
                if (quoteChar != null) {
                    // Inside a quoted value only the same quote ends it, so the '>' in href="a>b"
                    // does not end the tag.
                    if (ch == quoteChar) quoteChar = null
                } else if (ch == '"' || ch == '\'') {
                    quoteChar = ch
                } else if (ch == '>') {
                    return index
                }
            }
            return -1
        }

        // Attribute names are lower-cased; the first occurrence wins.
        private fun attributes(inner: String): Map<String, String> {
            val out = HashMap<String, String>()
            for (match in attribute.findAll(inner)) {
                val key = match.groupValues[1].lowercase()
                if (key !in out) {
                    // A bare attribute such as "disabled" maps to an empty string. Values are
                    // entity-decoded, so href="a&amp;b" becomes a&b.
                    val value = match.groups[2]?.value ?: match.groups[3]?.value ?: match.groups[4]?.value ?: ""
                    out[key] = decodeEntities(value)
                }
            }
            return out
        }

        private fun context(block: AiccRichBlock = if (pre > 0) AiccRichBlock.PRE else AiccRichBlock.PARAGRAPH): AiccRichLine =
            AiccRichLine(block, quote, false, folds.lastOrNull() ?: 0)

        private fun newLine(line: AiccRichLine) {
            trimLineEnd()
            // The first line gets no separator. Each '\n' gets an empty mark set so marks stay
            // aligned with text.
            if (lines.isNotEmpty()) { text.append('\n'); marks.add(emptySet()) }
            lines.add(line)
            lineHasText = false
        }

        // Trailing plain spaces are removed (not nbsp), except inside <pre>.
        private fun trimLineEnd() {
            if (lines.isNotEmpty() && pre <= 0) {
                while (text.isNotEmpty() && text.last() == ' ') {
                    text.setLength(text.length - 1)
                    marks.removeAt(marks.lastIndex)
                }
            }
        }

        private fun beginLine(block: AiccRichBlock) {
            pendingJoin = false
            if (state == LineState.OPEN_EMPTY) {
                val current = lines.last()
                val keepList = current.block == AiccRichBlock.BULLET || current.block == AiccRichBlock.ORDERED
                // Reuses the still-empty line instead of leaving one behind, so "<td><p>x" gives
                // one line. Inside a list item an inner <p> keeps the BULLET or ORDERED block,
                // which matches the <li><p> that serialize writes.
                if (!keepList || block != AiccRichBlock.PARAGRAPH) lines[lines.lastIndex] = context(block)
            } else newLine(context(block))
            state = LineState.OPEN_EMPTY
        }

        private fun endLine() {
            pendingJoin = false
            if (lines.isEmpty()) return
            if (state == LineState.OPEN_EMPTY || state == LineState.OPEN) trimLineEnd()
            state = LineState.NONE
        }

        private fun softBreak() {
            pendingJoin = false
            // Only a line with content is ended. An empty line opened by a block stays open, so in
            // "<li><div>x" the x stays in the list item.
            if (state == LineState.OPEN) {
                trimLineEnd(); state = LineState.NONE
            }
        }

        private fun ensureLine() {
            if (pendingJoin) {
                pendingJoin = false
                // The new line copies block, quote and fold from the last line, so a <br> inside a
                // list item or heading continues that block.
                val base = lines.last()
                newLine(base.copy(joined = true))
                state = LineState.OPEN
                return
            }
            if (state == LineState.NONE) newLine(context())
            state = LineState.OPEN
        }

        private fun currentMarks(): Set<AiccRichMark> {
            val out = HashSet<AiccRichMark>()
            styleDepth.forEach { (mark, depth) -> if (depth > 0) out += mark }
            links.lastOrNull()?.let { out += AiccRichMark.Link(it) }
            return out
        }

        private fun append(chunk: String) {
            if (chunk.isEmpty()) return
            val current = currentMarks()
            text.append(chunk)
            repeat(chunk.length) { marks.add(current) }
            lineHasText = true
        }

        fun text(raw: String) {
            if (skipSummary > 0 || raw.isEmpty()) return
            if (pre > 0) {
                // <pre>: whitespace is kept; each \n starts a new PRE line,
                // a \n right at the start of the block is dropped.
                var t = raw.replace("\r\n", "\n").replace('\r', '\n')
                if (state == LineState.OPEN_EMPTY && !lineHasText && t.startsWith("\n")) t = t.substring(1)
                t.split('\n').forEachIndexed { j, part ->
                    if (j > 0) {
                        newLine(context(AiccRichBlock.PRE)); state = LineState.OPEN
                    }
                    if (part.isNotEmpty()) {
                        ensureLine()
                        // Placeholder characters in the source are never images.
                        append(part.replace("\uFFFC", ""))
                    }
                }
                return
            }
            // Whitespace runs collapse to one space; placeholder characters are removed.
            var t = collapsible.replace(raw, " ").replace("\uFFFC", "")
            // Whitespace-only text adds at most one separating space; text
            // containing nbsp counts as content.
            if (t.isBlank() && t.none { it == '\u00A0' }) {
                // A space is added only between words on an open line. It is never added at a line
                // start, after a <br>, or after an existing space.
                if (state == LineState.OPEN && !pendingJoin && text.isNotEmpty() &&
                    text.last() != ' ' && text.last() != '\n'
                ) append(" ")
                return
            }
            // Leading spaces are dropped unless they continue text on the
            // current line that does not already end with a space.
            if (!(state == LineState.OPEN && !pendingJoin && lineHasText && text.lastOrNull() != ' ')) t = t.trimStart(' ')
            if (t.isEmpty()) return
            ensureLine()
            append(t)
        }

        private fun bump(mark: AiccRichMark, delta: Int) {
            styleDepth[mark] = ((styleDepth[mark] ?: 0) + delta).coerceAtLeast(0)
        }

        fun open(tag: String, attrs: Map<String, String>) {
            // Content of <summary> is skipped; nested summaries are counted.
            if (skipSummary > 0) {
                if (tag == "summary") skipSummary++
                return
            }
            when (tag) {
                "summary" -> skipSummary = 1

                "strong", "b" -> bump(AiccRichMark.Bold, 1)
                "em", "i" -> bump(AiccRichMark.Italic, 1)
                "u", "ins" -> bump(AiccRichMark.Underline, 1)
                "s", "del", "strike" -> bump(AiccRichMark.Strike, 1)
                "code", "tt", "kbd", "samp" -> bump(AiccRichMark.Code, 1)
                "dfn", "var", "cite" -> bump(AiccRichMark.Italic, 1)
                // Empty or unsafe hrefs push null, so the text gets no link.
                "a" -> links.add(attrs["href"]?.trim()?.takeIf { it.isNotEmpty() && AiccEmailCompose.isSafeLink(it) })

                "img" -> imagePolicy(attrs)?.let { image ->
                    ensureLine(); text.append('\uFFFC'); marks.add(setOf(image)); lineHasText = true
                }

                "br" -> lineBreak()
                "hr" -> {
                    // The rule line is ended at once, so the next block starts a new line instead
                    // of replacing it.
                    beginLine(AiccRichBlock.RULE); state = LineState.OPEN; endLine()
                }

                "p", "dt", "dd", "caption", "td", "th" -> leaf(tag, AiccRichBlock.PARAGRAPH)

                "h1" -> leaf(tag, AiccRichBlock.H1)
                "h2" -> leaf(tag, AiccRichBlock.H2)
                "h3" -> leaf(tag, AiccRichBlock.H3)
                // h5 and h6 have no block of their own and map to h4.
                "h4", "h5", "h6" -> leaf(tag, AiccRichBlock.H4)

                "pre" -> {
                    // Counted, so nested <pre> stay in PRE mode until the outermost one closes.
                    pre++
                    leaf(tag, AiccRichBlock.PRE)
                }

                "li" -> leaf(tag, lists.lastOrNull() ?: AiccRichBlock.BULLET)

                else -> openSoft(tag, attrs)
            }
        }

        private fun openSoft(tag: String, attrs: Map<String, String>) {
            // A reply attribution div becomes its own ATTRIBUTION line.
            if (tag == "div" && attrs["class"]?.split(' ')?.contains("cc-reply-attribution") == true) {
                // Kept apart from plain divs on leafStack so that its </div> ends the line instead
                // of only soft-breaking it.
                leaf("div.attribution", AiccRichBlock.ATTRIBUTION)
                return
            }
            if (tag !in softBlocks) return
            softBreak()
            when (tag) {
                "ol" -> lists.add(AiccRichBlock.ORDERED)
                "ul" -> lists.add(AiccRichBlock.BULLET)
                "blockquote" -> quote++
                // Each <details> gets its own fold number.
                "details" -> {
                    foldCounter++; folds.add(foldCounter)
                }
            }
            // Pushed so that a later </div> can also pop leaves left unclosed inside it.
            if (tag == "div") leafStack.add("div")
        }

        private fun leaf(tag: String, block: AiccRichBlock) {
            leafStack.add(tag); beginLine(block)
        }

        /**
         * Example: "a<br><br>b" gives the lines "a", "" and "b", with the last two joined, so all
         * three form one paragraph with two <br>.
         */
        private fun lineBreak() {
            if (pre > 0) {
                ensureLine(); newLine(context(AiccRichBlock.PRE)); state = LineState.OPEN
                return
            }
            if (pendingJoin) {
                val base = lines.last(); newLine(base.copy(joined = true)); state = LineState.OPEN
            } else if (state == LineState.NONE) {
                newLine(context()); state = LineState.OPEN_EMPTY
            }
            pendingJoin = true
        }

        fun close(tag: String) {
            if (skipSummary > 0) {
                if (tag == "summary") skipSummary--
                return
            }
            when (tag) {
                "li", "td", "th", "caption", "p", "dd", "dt", "h1", "h2", "h3", "h4", "h5", "h6" -> closeLeaf(tag)

                "strong", "b" -> bump(AiccRichMark.Bold, -1)
                "em", "i" -> bump(AiccRichMark.Italic, -1)
                "u", "ins" -> bump(AiccRichMark.Underline, -1)
                "s", "del", "strike" -> bump(AiccRichMark.Strike, -1)
                "code", "tt", "kbd", "samp" -> bump(AiccRichMark.Code, -1)
                "dfn", "var", "cite" -> bump(AiccRichMark.Italic, -1)
                "a" -> if (links.isNotEmpty()) links.removeAt(links.lastIndex)

                "div" -> {
                    // Closes the innermost div of either kind.
                    val last = leafStack.lastIndexOf("div").coerceAtLeast(leafStack.lastIndexOf("div.attribution"))
                    if (last >= 0) {
                        val wasAttribution = leafStack[last] == "div.attribution"
                        while (leafStack.size > last) leafStack.removeAt(leafStack.lastIndex)
                        if (wasAttribution) {
                            endLine()
                            return
                        }
                        softBreak()
                        return
                    }
                    softBreak()
                }

                "pre" -> {
                    closeLeaf(tag); pre = (pre - 1).coerceAtLeast(0)
                }

                else -> closeSoft(tag)
            }
        }

        private fun closeLeaf(tag: String) {
            // An unmatched closing tag still ends the line.
            val last = leafStack.lastIndexOf(tag)
            if (last >= 0) {
                while (leafStack.size > last) leafStack.removeAt(leafStack.lastIndex)
            }
            endLine()
        }

        private fun closeSoft(tag: String) {
            if (tag !in softBlocks) return
            softBreak()
            when (tag) {
                "ol", "ul" -> if (lists.isNotEmpty()) lists.removeAt(lists.lastIndex)
                "blockquote" -> quote = (quote - 1).coerceAtLeast(0)
                "details" -> if (folds.isNotEmpty()) folds.removeAt(folds.lastIndex)
            }
            // A still-empty line is given up, so content after the container does not land on a
            // line that carries the container's quote, list or fold.
            if (state == LineState.OPEN_EMPTY) state = LineState.NONE
        }

        fun build(): AiccRichDoc {
            trimLineEnd()
            // Input that produced no line, such as only whitespace or skipped content, gives the
            // empty document.
            return if (lines.isEmpty()) AiccRichText.empty()
            else AiccRichDoc(text.toString(), marks.toList(), lines.toList())
        }
    }

    private enum class LineState {
        NONE,
        OPEN_EMPTY,
        OPEN
    }
}
