package com.norravan.softphone.core.model.aicc.email

/**
 * Editing operations on [AiccRichDoc]: text replacement that keeps marks and line metadata
 * aligned ([replace]), plus typing, inline links, autolinking, fragments and images.
 */
object AiccRichText {
    /** Character standing in for an inline image inside the text. */
    const val IMAGE_CHAR = '\uFFFC' // OBJECT REPLACEMENT CHARACTER

    /** Inline marks that combine; the rest (link/image) hang off a specific character. */
    private val styleMarks = listOf(
        AiccRichMark.Bold,
        AiccRichMark.Italic,
        AiccRichMark.Underline,
        AiccRichMark.Strike,
        AiccRichMark.Code,
    )

    fun empty(): AiccRichDoc = AiccRichDoc()

    /** Wrap plain text into a document. */
    fun plain(text: String): AiccRichDoc {
        // CRLF is handled first so that it becomes one newline rather than two. A lone CR is
        // converted afterwards.
        val clean = text.replace("\r\n", "\n").replace('\r', '\n')
        return AiccRichDoc(
            text = clean,
            marks = List(clean.length) { emptySet() },
            lines = List(clean.count { it == '\n' } + 1) { AiccRichLine() },
        )
    }

    /**
     * A document that holds only images is not blank, even though it contains no text.
     */
    fun isBlank(doc: AiccRichDoc): Boolean =
        doc.text.none { it == IMAGE_CHAR } && doc.text.isBlank()

    /** Index of the line owning [offset] (a position sitting right after a newline is that new line). */
    fun lineIndexAt(text: String, offset: Int): Int {
        val o = offset.coerceIn(0, text.length)
        // The line index is the number of newlines before the offset. For example, in "ab\ncd"
        // offset 3 gives 1.
        return text.take(o).count { it == '\n' }
    }

    /** Offset where the line owning [offset] starts. */
    fun lineStart(text: String, offset: Int): Int {
        val o = offset.coerceIn(0, text.length)
        // At offset 0 the search starts at -1, finds nothing, and the line starts at 0.
        val nl = text.lastIndexOf('\n', o - 1)
        return if (nl < 0) 0 else nl + 1
    }

    /** Offset where the line owning [offset] ends (the newline, or the end of the text). */
    fun lineEnd(text: String, offset: Int): Int {
        val o = offset.coerceIn(0, text.length)
        val nl = text.indexOf('\n', o)
        return if (nl < 0) text.length else nl
    }

    // ------------------------------------------------------------------
    // Text replacement.
    // ------------------------------------------------------------------

    /**
     * Replace `[start, end)` with [inserted] and keep marks + line metadata aligned.
     *
     * @param insertedMarks marks for each inserted char (defaults to none)
     * @param newLines line metadata for inserted newlines, in order. Null (or a list of the
     *   wrong size) → each broken line continues the line it was cut from.
     */
    fun replace(
        doc: AiccRichDoc,
        start: Int,
        end: Int,
        inserted: String,
        insertedMarks: List<Set<AiccRichMark>> = List(inserted.length) { emptySet() },
        newLines: List<AiccRichLine>? = null,
    ): AiccRichDoc {
        val s = start.coerceIn(0, doc.text.length)
        val e = end.coerceIn(s, doc.text.length)

        // The first touched line keeps its identity; break-created lines split off it.
        val firstLine = lineIndexAt(doc.text, s)
        val removedNewlines = doc.text.substring(s, e).count { it == '\n' }
        val addedNewlines = inserted.count { it == '\n' }

        // A newLines list is used only when it has exactly one entry per inserted newline; any
        // other size falls back to continuations of the first touched line.
        val created = newLines?.takeIf { it.size == addedNewlines }
            ?: List(addedNewlines) { continuation(doc.lines[firstLine]) }

        val text = doc.text.substring(0, s) + inserted + doc.text.substring(e)

        // Marks stay one per character: the prefix, one entry per inserted character, then the
        // tail after the removed range.
        val marks = buildList(text.length) {
            addAll(doc.marks.subList(0, s))
            // Newline characters never carry marks.
            inserted.forEachIndexed { i, c ->
                add(if (c == '\n') emptySet() else insertedMarks.getOrElse(i) { emptySet() })
            }
            addAll(doc.marks.subList(e, doc.marks.size))
        }

        val lines = buildList(doc.lines.size - removedNewlines + addedNewlines) {
            addAll(doc.lines.subList(0, firstLine + 1))
            addAll(created)
            addAll(doc.lines.subList(firstLine + removedNewlines + 1, doc.lines.size))
        }

        return AiccRichDoc(text, marks, lines)
    }

    /** Metadata for a line split off [line]: same quote level, same folded section. */
    fun continuation(line: AiccRichLine): AiccRichLine = when (line.block) {
        // List items, preformatted and paragraph lines continue their block; any other block
        // starts a default line.
        AiccRichBlock.BULLET, AiccRichBlock.ORDERED,
        AiccRichBlock.PRE, AiccRichBlock.PARAGRAPH ->
            line.copy(block = line.block, codeOpen = false)
        else -> AiccRichLine(quote = line.quote, fold = line.fold)
    }

    // ------------------------------------------------------------------
    // Marks at a point / over a selection.
    // ------------------------------------------------------------------

    /**
     * What the next typed character picks up at a collapsed caret.
     *
     * Decided by the character BEFORE the caret when there is one on the same line (and it is
     * not an image); otherwise by the character at the caret.
     *
     * Image marks never carry forward; a link carries only when the caret sits inside it.
     */
    fun typingMarks(doc: AiccRichDoc, pos: Int): Set<AiccRichMark> {
        val before = pos - 1
        if (before >= 0 && doc.text[before] != '\n' && doc.text[before] != IMAGE_CHAR) {
            // This is null when the caret is at the end of the text, so a link that ends the
            // document does not carry over to new typing.
            val after = doc.marks.getOrNull(pos)
            // Bold, italic and other style marks carry forward. An image mark never does, and a
            // link carries only if the character at the caret holds the same link.
            return doc.marks[before].filterTo(HashSet()) { mark ->
                when (mark) {
                    is AiccRichMark.Image -> false
                    is AiccRichMark.Link -> after != null && after.contains(mark)
                    else -> true
                }
            }
        }
        // Caret at a line start: inherit the style of the line we are about to write on, but
        // leave links and images behind.
        val source = doc.marks.getOrNull(pos)?.takeIf { pos < doc.text.length && doc.text[pos] != '\n' }
            ?: return emptySet()
        return source.filterTo(HashSet()) { it !is AiccRichMark.Link && it !is AiccRichMark.Image }
    }

    /**
     * Marks shared by every non-newline character of the selection; at a caret, the typing
     * marks plus the link around it.
     */
    fun activeMarks(doc: AiccRichDoc, start: Int, end: Int): Set<AiccRichMark> {
        if (start == end) {
            val marks = typingMarks(doc, start).toMutableSet()
            // A caret sitting inside a link reports that link's href.
            linkRangeAt(doc, start)?.let { marks += AiccRichMark.Link(it.href) }
            return marks
        }
        var common: Set<AiccRichMark>? = null
        for (i in start until end) {
            // Line breaks never carry marks, so they would empty the intersection. A selection of
            // only newlines yields no marks.
            if (doc.text[i] == '\n') continue
            common = common?.intersect(doc.marks[i]) ?: doc.marks[i]
        }
        return common ?: emptySet()
    }

    /**
     * Apply / remove an inline mark over `[start, end)`. If every character already has
     * [mark], the mark is removed, otherwise it is applied (word-processor toggle rule).
     */
    fun toggleMark(doc: AiccRichDoc, start: Int, end: Int, mark: AiccRichMark): AiccRichDoc {
        if (start >= end) return doc
        // Newlines and image characters are left out of both the all-marked test and the change.
        val range = (start until end).filter { doc.text[it] != '\n' && doc.text[it] != IMAGE_CHAR }
        if (range.isEmpty()) return doc
        // If every eligible character already has the mark, the mark is removed; otherwise it is
        // added everywhere.
        val remove = range.all { doc.marks[it].contains(mark) }
        val marks = doc.marks.toMutableList()
        for (i in range) marks[i] = if (remove) marks[i] - mark else marks[i] + mark
        return doc.copy(marks = marks)
    }

    /** Extent of the link surrounding [pos], if the caret is inside one. */
    fun linkRangeAt(doc: AiccRichDoc, pos: Int): LinkRange? {
        // The character before the caret is checked first, then the one at the caret, so a caret
        // at either edge of a link still finds it.
        val probe = listOf(pos - 1, pos).firstOrNull { it in doc.text.indices && doc.marks[it].any { m -> m is AiccRichMark.Link } } ?: return null
        val link = doc.marks[probe].filterIsInstance<AiccRichMark.Link>().first()
        var a = probe
        var b = probe + 1
        // The range grows in both directions while neighbours hold the same link mark. The end is
        // exclusive.
        while (a > 0 && doc.marks[a - 1].contains(link)) a--
        while (b < doc.text.length && doc.marks[b].contains(link)) b++
        return LinkRange(a, b, link.href)
    }

    /**
     * The end is exclusive, and href is the href of the link found at the probe.
     */
    data class LinkRange(val start: Int, val end: Int, val href: String)

    /**
     * Set / retarget / remove an inline link over `[start, end)`.
     * - empty [href]: strip links over the range (or around a caret).
     * - collapsed caret inside a link: retarget that link.
     * - collapsed caret outside one: insert [href] as its own text, marked as a link.
     * - a non-empty selection: link the selected characters except line breaks.
     */
    fun setLink(doc: AiccRichDoc, start: Int, end: Int, href: String): AiccRichEdit {
        /**
         * The href is trimmed, so a whitespace-only href strips links.
         */
        val target = href.trim()
        /**
         * A collapsed caret inside a link widens the operation to that whole link.
         */
        val around = if (start == end) linkRangeAt(doc, start) else null
        val s = around?.start ?: start
        val e = around?.end ?: end

        if (target.isEmpty()) {
            if (s == e) return AiccRichEdit(doc, start, end, null) // nothing under the caret
            return AiccRichEdit(stripLinks(doc, s, e), start, end, null)
        }

        if (s == e) {
            // Insert the URL text at the caret, already carrying the link mark on top of the
            // typing style.
            val host = typingMarks(doc, s) + AiccRichMark.Link(target)
            val next = replace(doc, s, s, target, List(target.length) { host })
            val caret = s + target.length
            return AiccRichEdit(next, caret, caret, AiccRichChange(s, 0, target.length))
        }

        val stripped = stripLinks(doc, s, e)
        val marks = stripped.marks.toMutableList()
        for (i in s until e) {
            if (doc.text[i] != '\n') marks[i] = marks[i] + AiccRichMark.Link(target)
        }
        return AiccRichEdit(stripped.copy(marks = marks), start, end, null)
    }

    /** Remove every link mark over `[from, to)`. */
    private fun stripLinks(doc: AiccRichDoc, from: Int, to: Int): AiccRichDoc {
        val marks = doc.marks.toMutableList()
        for (i in from until to) marks[i] = marks[i].filterTo(HashSet()) { it !is AiccRichMark.Link }
        return doc.copy(marks = marks)
    }

    // ------------------------------------------------------------------
    // Typing pipeline: plain-text input -> rich doc, with autolink.
    // ------------------------------------------------------------------

    /**
     * Apply a plain-text edit of the field to [doc].
     *
     * @param pending marks for the inserted text (null = [typingMarks] at the edit).
     */
    fun applyTyping(
        doc: AiccRichDoc,
        newText: String,
        selectionStart: Int,
        selectionEnd: Int,
        pending: Set<AiccRichMark>? = null,
    ): AiccRichEdit {
        val diff = diff(doc.text, newText, selectionStart, selectionEnd)
            ?: return AiccRichEdit(doc, selectionStart, selectionEnd, null)

        val inserted = newText.substring(diff.start, diff.start + diff.inserted)

        // Enter on an empty list line turns that line into a paragraph instead of inserting
        // another list item.
        if (diff.removed == 0 && inserted == "\n") {
            // This applies only to a bare Enter with nothing replaced. The line keeps its quote
            // and fold and only becomes a paragraph.
            val idx = lineIndexAt(doc.text, diff.start)
            val line = doc.lines[idx]
            val empty = lineStart(doc.text, diff.start) == lineEnd(doc.text, diff.start)
            if (empty && (line.block == AiccRichBlock.BULLET || line.block == AiccRichBlock.ORDERED)) {
                val lines = doc.lines.toMutableList()
                lines[idx] = line.copy(block = AiccRichBlock.PARAGRAPH, codeOpen = false)
                return AiccRichEdit(doc.copy(lines = lines), diff.start, diff.start, null)
            }
        }

        // Explicit pending marks take precedence, for example marks toggled at a collapsed caret
        // before typing.
        val marks = pending ?: typingMarks(doc, diff.start)
        val next = replace(
            doc, diff.start, diff.start + diff.removed, inserted,
            insertedMarks = inserted.map {
                // The image character never takes typing marks.
                if (it == IMAGE_CHAR) emptySet() else marks
            },
            // Image characters that arrive without an image mark are dropped afterwards.
        ).let { inserted2 ->
            dropOrphanImageChars(inserted2, diff.start, diff.start + diff.inserted)
        }

        // The autolink range ends after the inserted text that survived, because dropped image
        // characters have already shortened the document.
        val linked = autolink(
            next.doc,
            from = diff.start,
            to = diff.start + diff.inserted - next.dropped,
            paste = inserted.length > 1,
        )
        // The selection moves back by the dropped characters, but never before the edit start.
        val dropped = next.dropped
        // The change reports the inserted length minus the dropped image characters, so it matches
        // the text that is actually in the document.
        return AiccRichEdit(
            linked,
            (selectionStart - dropped).coerceAtLeast(diff.start),
            (selectionEnd - dropped).coerceAtLeast(diff.start),
            AiccRichChange(diff.start, diff.removed, diff.inserted - dropped),
        )
    }

    /**
     * dropped is the number of image characters removed from the edited range.
     */
    private class Cleaned(val doc: AiccRichDoc, val dropped: Int)

    /** Remove image characters in `[from, to)` that no image mark anchors. */
    private fun dropOrphanImageChars(doc: AiccRichDoc, from: Int, to: Int): Cleaned {
        var current = doc
        var dropped = 0
        // Walk right-to-left so earlier indices stay valid as characters are removed.
        for (i in to - 1 downTo from) {
            if (current.text[i] != IMAGE_CHAR) continue
            val anchored = current.marks[i].any { it is AiccRichMark.Image }
            if (!anchored) {
                // Each removal shifts marks and lines through replace, so they stay aligned with
                // the text.
                current = replace(current, i, i + 1, "")
                dropped++
            }
        }
        return Cleaned(current, dropped)
    }

    /** Narrow the [old] -> [new] change given where the caret already sits. */
    fun diff(old: String, new: String, selectionStart: Int, selectionEnd: Int): AiccRichChange? {
        if (old == new) return null
        // A collapsed caret disambiguates the usual case: the edit ends right before it.
        if (selectionStart == selectionEnd) {
            val caret = selectionStart.coerceIn(0, new.length)
            val suffix = new.length - caret
            if (suffix <= old.length && old.endsWith(new.substring(caret))) {
                // The prefix is capped so that it never runs into the suffix. For old "abc", new
                // "abXc" and caret 3: suffix 1, cap 2, prefix 2, which gives the change (2, 0, 1).
                val prefix = minOf(caret, old.length - suffix).let { cap ->
                    var p = 0
                    while (p < cap && old[p] == new[p]) p++
                    p
                }
                return AiccRichChange(prefix, old.length - suffix - prefix, caret - prefix)
            }
        }
        var prefix = 0
        val shorter = minOf(old.length, new.length)
        while (prefix < shorter && old[prefix] == new[prefix]) prefix++
        var suffix = 0
        // The suffix scan stops at shorter - prefix, so the prefix and suffix never overlap on the
        // shorter string.
        while (suffix < shorter - prefix &&
            old[old.length - 1 - suffix] == new[new.length - 1 - suffix]
        ) suffix++
        return AiccRichChange(prefix, old.length - prefix - suffix, new.length - prefix - suffix)
    }

    // A scheme or "www." prefix followed by anything but whitespace, angle brackets or quotes.
    private val AUTOLINK_TOKEN =
        Regex("""(?i)(?:https?://|mailto:|www\.)[^\s<>"]+""")

    private val TRAILING_PUNCTUATION = ".,;:!?)]}'\"\u00bb"

    /**
     * Links URLs on the lines touched by `[from, to)` once the token is finished: it is
     * followed by whitespace, or the edit was a paste that contains the whole token.
     */
    fun autolink(doc: AiccRichDoc, from: Int, to: Int, paste: Boolean): AiccRichDoc {
        // The scan widens to whole lines, so a URL that the edit only partly covers is still
        // matched in full.
        val start = lineStart(doc.text, from)
        val end = lineEnd(doc.text, to)
        if (start >= end) return doc
        val segment = doc.text.substring(start, end)

        var marks: MutableList<Set<AiccRichMark>>? = null
        for (match in AUTOLINK_TOKEN.findAll(segment)) {
            // Trailing punctuation belongs to the sentence, not the URL.
            var trimmedEnd = match.range.last + 1
            while (trimmedEnd > match.range.first && TRAILING_PUNCTUATION.contains(segment[trimmedEnd - 1])) trimmedEnd--
            val s = start + match.range.first
            val e = start + trimmedEnd
            val tokenEnd = start + match.range.last + 1
            // Too short to be more than a bare prefix such as "www.".
            if (e - s < 5) continue
            // A token counts as finished only when whitespace follows it inside the scanned lines.
            // A token that runs to the end of those lines waits, unless it was pasted whole.
            val terminated = tokenEnd < end && doc.text[tokenEnd].isWhitespace()
            val pastedNow = paste && s >= from && e <= to
            val touched = tokenEnd > from - 1 && s < to + 1
            if (!touched || !(terminated || pastedNow)) continue
            // Leave tokens that already carry a link or an image alone.
            if ((s until e).any { doc.marks[it].any { m -> m is AiccRichMark.Link || m is AiccRichMark.Image } }) continue

            val token = doc.text.substring(s, e)
            // A bare "www." host gets an explicit scheme.
            val href = if (token.startsWith("www.", ignoreCase = true)) "http://$token" else token
            // Marks are copied only once, when the first token gets linked; if nothing is linked,
            // the same doc is returned.
            val target = marks ?: doc.marks.toMutableList().also { m -> marks = m }
            for (i in s until e) target[i] = target[i] + AiccRichMark.Link(href)
        }
        return marks?.let { doc.copy(marks = it) } ?: doc
    }

    // ------------------------------------------------------------------
    // Paste / line-level operations.
    // ------------------------------------------------------------------

    /**
     * Insert a parsed fragment at a selection. Block structure is preserved: fragment line 2+
     * become real lines, each with the quote level of the line it lands on added and that
     * line's fold.
     */
    fun insertFragment(doc: AiccRichDoc, start: Int, end: Int, fragment: AiccRichDoc): AiccRichEdit {
        val s = start.coerceIn(0, doc.text.length)
        val e = end.coerceIn(s, doc.text.length)
        // A caret on an empty line: that line takes the fragment's first line metadata.
        val wholeLine = s == e && lineStart(doc.text, s) == s && lineEnd(doc.text, e) == e
        val current = doc.lines[lineIndexAt(doc.text, s)]

        // Fold/quote of the surrounding line wins; the fragment's own quote is added on top.
        val fragmentLines = fragment.lines.map {
            // Quote levels add together. The fold always comes from the line the fragment lands
            // on.
            it.copy(quote = it.quote + current.quote, fold = current.fold)
        }

        var next = replace(
            doc, s, e,
            inserted = fragment.text,
            insertedMarks = fragment.marks,
            newLines = fragmentLines.drop(1),
        )
        // Only when the caret was on an empty line does that line take over the fragment's first
        // line metadata.
        if (wholeLine) {
            val i = lineIndexAt(next.text, s)
            val lines = next.lines.toMutableList()
            lines[i] = fragmentLines.first()
            next = next.copy(lines = lines)
        }
        val caret = s + fragment.text.length
        return AiccRichEdit(next, caret, caret, AiccRichChange(s, e - s, fragment.text.length))
    }

    /**
     * Put [fragment] above [doc], separated by a line break, with the caret at the end of the
     * fragment.
     */
    fun prependBlocks(doc: AiccRichDoc, fragment: AiccRichDoc): AiccRichEdit {
        // The separator newline splits the fragment's last line from the doc's first line. That
        // keeps lines.size equal to the newline count + 1, and the change covers the separator, so
        // it is caret + 1 long.
        val text = fragment.text + "\n" + doc.text
        val marks = buildList(text.length) {
            addAll(fragment.marks)
            add(emptySet())
            addAll(doc.marks)
        }
        val lines = fragment.lines + doc.lines
        val next = AiccRichDoc(text, marks, lines)
        val caret = fragment.text.length
        return AiccRichEdit(next, caret, caret, AiccRichChange(0, 0, caret + 1))
    }

    /**
     * Insert an inline image on a line of its own, at a caret or over a selection.
     *
     * A line break goes before the image when text precedes it on the line, and after it when
     * text follows on the line or the image ends the document.
     *
     * @param moveCaret place the caret behind the image vs. map [caretStart]/[caretEnd]
     *   through the edit.
     */
    fun insertImage(
        doc: AiccRichDoc,
        start: Int,
        end: Int,
        image: AiccRichMark.Image,
        caretStart: Int,
        caretEnd: Int,
        moveCaret: Boolean,
    ): AiccRichEdit {
        val s = start.coerceIn(0, doc.text.length)
        val e = end.coerceIn(s, doc.text.length)
        val current = doc.lines[lineIndexAt(doc.text, s)]

        // A break goes before the image when text precedes it on the line, and after it when text
        // follows or the image is at the end of the document.
        val breakBefore = s > lineStart(doc.text, s)
        val atLineEnd = lineEnd(doc.text, e) == e
        val breakAfter = !atLineEnd || e >= doc.text.length

        val payload = buildString {
            if (breakBefore) append('\n')
            append(IMAGE_CHAR)
            if (breakAfter) append('\n')
        }
        val imageLine = AiccRichLine(quote = current.quote, fold = current.fold)
        val pasted = buildList {
            // The order matches the newlines in the payload: the break before the image creates
            // the image line, and the break after it continues the original line.
            if (breakBefore) add(imageLine)
            if (breakAfter) add(continuation(current))
        }

        var next = replace(
            doc, s, e, payload,
            insertedMarks = payload.map {
                if (it == IMAGE_CHAR) setOf<AiccRichMark>(image) else emptySet<AiccRichMark>()
            },
            newLines = pasted,
        )
        // Without a break before it, the image sits on the existing line, which becomes the
        // image line.
        if (!breakBefore) {
            val i = lineIndexAt(next.text, s)
            val lines = next.lines.toMutableList()
            lines[i] = imageLine
            next = next.copy(lines = lines)
        }

        // The change covers the replaced selection and the whole payload, including any inserted
        // breaks.
        val change = AiccRichChange(s, e - s, payload.length)
        // Position of the image character after the edit.
        val imagePos = s + (if (breakBefore) 1 else 0)
        // Caret goes past the image and the line break after it.
        val after = imagePos + 2
        return if (moveCaret) AiccRichEdit(next, after, after, change)
        else AiccRichEdit(next, change.map(caretStart), change.map(caretEnd), change)
    }

    /** All images in document order (one per U+FFFC that carries an image mark). */
    fun images(doc: AiccRichDoc): List<AiccRichMark.Image> =
        doc.text.indices
            .filter { doc.text[it] == IMAGE_CHAR }
            .mapNotNull { i -> doc.marks[i].filterIsInstance<AiccRichMark.Image>().firstOrNull() }

    fun styleOrder(): List<AiccRichMark> = styleMarks
}
