/*
 * Turns a parsed HTML tree into a list of markdown blocks and a side list of tap targets such as
 * user, room, plain and mass mentions. convert hands the root's children to blocksOf. blocksOf
 * gathers runs of inline nodes into paragraphs and passes block nodes to blockOf. Containers that
 * can only hold inlines (quotes, list items, table cells) go through flatInlines, which runs
 * blocksOf again and then flattens the result. Inline text and elements go through appendInline
 * and anchor. Each mark is added to the shared marks list, and its index is stored in a Mention
 * inline. marks is never cleared, so a second convert on the same instance keeps the earlier marks
 * and continues their numbering.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownInline
import com.norravan.softphone.core.model.matrix.matrixUserIdFromMentionUrl
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMentionNames
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.splitBackofficePlainMentions

/**
 * Converts an [HtmlElement] tree into the shared [AiccMarkdownBlock] IR, collecting tap
 * targets into a [BackofficeRichMessage].
 *
 * Whitespace-only text next to block elements is trimmed, and an empty `<p>`/`<blockquote>`/`<li>`
 * produces no block, so source indentation around block elements does not become empty paragraphs.
 */
internal class BackofficeHtmlConverter(private val names: BackofficeMentionNames) {

    /**
     * Every Mention inline refers to this list by position, so entries are only ever appended and
     * never reordered or removed.
     */
    private val marks = ArrayList<BackofficeTextMark>()

    /**
     * The returned message shares the marks list itself, not a snapshot of it.
     */
    fun convert(root: HtmlElement): BackofficeRichMessage {
        val blocks = ArrayList<AiccMarkdownBlock>()
        blocksOf(root.children, blocks)
        return BackofficeRichMessage(blocks, marks)
    }

    /**
     * The index is taken right after the add, so the third mark recorded gets Mention(2).
     */
    private fun mark(mark: BackofficeTextMark): AiccMarkdownInline {
        marks.add(mark)
        return AiccMarkdownInline.Mention(marks.lastIndex)
    }

    // ── Blocks ────────────────────────────────────────────────────────────────────────────

    private fun blocksOf(nodes: List<HtmlNode>, out: MutableList<AiccMarkdownBlock>) {
        // pending holds the current run of inline nodes. afterBlock becomes true once any block
        // node has been seen and then stays true.
        val pending = ArrayList<HtmlNode>()
        var afterBlock = false

        // Emits the pending inline run as a paragraph, trimming whitespace-only text next to blocks.
        fun flush(beforeBlock: Boolean) {
            var from = 0
            var to = pending.size
            // For the children [div, " ", "hi"], the " " after the div is dropped. Whitespace
            // between two text nodes in the middle of a run is kept.
            if (afterBlock) while (from < to && pending[from].isWhitespaceText()) from++
            if (beforeBlock) while (to > from && pending[to - 1].isWhitespaceText()) to--
            if (from < to) {
                // The trimmed run can still produce no inlines, for example when it holds only an
                // img, so the paragraph is added only if something remains.
                val inlines = inlines(pending.subList(from, to), plainMentions = true)
                if (inlines.isNotEmpty()) out.add(AiccMarkdownBlock.Paragraph(inlines))
            }
            pending.clear()
        }

        for (node in nodes) {
            // isBlockNode being true is taken to mean the node is an HtmlElement, which is why the
            // cast on the next line is made.
            if (node.isBlockNode) {
                flush(beforeBlock = true)
                blockOf(node as HtmlElement, out)
                afterBlock = true
            } else {
                pending.add(node)
            }
        }
        // The final flush keeps trailing whitespace, because no block follows it.
        flush(beforeBlock = false)
    }

    private fun blockOf(element: HtmlElement, out: MutableList<AiccMarkdownBlock>) {
        // Unlike p, quote and list, a heading is added even when it has no inlines. Its level is
        // the tag's second character as a digit, so h3 gives 3.
        when (val tag = element.tag) {
            "p" -> {
                val inlines = inlines(element.children, plainMentions = true)
                if (inlines.isNotEmpty()) out.add(AiccMarkdownBlock.Paragraph(inlines))
            }

            in HEADING_TAGS -> out.add(
                AiccMarkdownBlock.Heading(
                    level = tag[1] - '0',
                    children = inlines(element.children, plainMentions = true),
                ),
            )

            "blockquote" -> flatInlines(element.children)
                .takeIf { it.isNotEmpty() }
                ?.let { out.add(AiccMarkdownBlock.Quote(it)) }

            "ul", "ol" -> {
                // Whitespace-only children are skipped first, and an item that flattens to nothing
                // is dropped, so an empty ul or ol adds no block at all.
                val items = element.children.filterNot { it.isWhitespaceText() }.mapNotNull { child ->
                    // `<li>` content; a stray non-li child is treated as its own item.
                    val itemNodes = if (child is HtmlElement && child.tag == "li") child.children else listOf(child)
                    flatInlines(itemNodes).takeIf { it.isNotEmpty() }
                }
                if (items.isNotEmpty()) {
                    // The start attribute applies only to ol: " 5 " gives 5, and a missing or
                    // non-numeric value gives 1. A ul always starts at 1.
                    out.add(
                        AiccMarkdownBlock.ListBlock(
                            ordered = element.tag == "ol",
                            start = if (element.tag == "ol") element.attrs["start"]?.trim()?.toIntOrNull() ?: 1 else 1,
                            items = items,
                        ),
                    )
                }
            }

            "li" -> flatInlines(element.children).takeIf { it.isNotEmpty() }?.let { out.add(AiccMarkdownBlock.Paragraph(it)) }

            "pre" -> {
                // The language is the first class token that begins with "language-". For class "x
                // language-kotlin" it is kotlin, and a bare "language-" becomes null. The code
                // text is the whole pre's text, with one trailing newline removed.
                val code = element.children.firstOrNull { it is HtmlElement && it.tag == "code" } as HtmlElement?
                val lang = code?.attrs?.get("class")?.split(' ')?.firstOrNull { it.startsWith("language-") }
                    ?.removePrefix("language-")
                out.add(AiccMarkdownBlock.Code(text = textContent(element).removeSuffix("\n"), language = lang?.ifBlank { null }))
            }

            "table" -> tableOf(element)?.let(out::add)

            "hr" -> out.add(AiccMarkdownBlock.Rule)

            // div, span, and anything unknown used as a container: recurse for any block children.
            else -> blocksOf(element.children, out)
        }
    }

    /**
     * Only th and td children count as cells, and each cell is flattened to inlines. Rows are read
     * from thead, tbody, tfoot or as direct tr children, and any other child element is ignored.
     */
    private fun tableOf(table: HtmlElement): AiccMarkdownBlock.Table? {
        fun cells(row: HtmlElement): List<List<AiccMarkdownInline>> =
            row.children.filterIsInstance<HtmlElement>().filter { it.tag == "td" || it.tag == "th" }
                .map { flatInlines(it.children) }

        val rows = ArrayList<HtmlElement>()
        val head = ArrayList<HtmlElement>()
        table.children.filterIsInstance<HtmlElement>().forEach { child ->
            when (child.tag) {
                "thead" -> head.addAll(child.children.filterIsInstance<HtmlElement>().filter { it.tag == "tr" })
                "tbody", "tfoot" -> rows.addAll(child.children.filterIsInstance<HtmlElement>().filter { it.tag == "tr" })
                "tr" -> rows.add(child)
            }
        }
        // The first thead row becomes the header. Without a thead, the first body row is taken as
        // the header. With no rows at all there is no table.
        val headRow = head.firstOrNull() ?: rows.removeFirstOrNull() ?: return null
        return AiccMarkdownBlock.Table(
            head = cells(headRow),
            rows = (head.drop(1) + rows).map { cells(it) },
        )
    }

    /**
     * Bodies that only know how to render [AiccMarkdownInline] (quotes, list items, cells) cannot
     * hold blocks, so any nested block flattens to an inline run with an explicit break — losing
     * some styling but never losing text.
     */
    private fun flatInlines(nodes: List<HtmlNode>): List<AiccMarkdownInline> {
        // Every block after the first is preceded by a "\n" Text, so a paragraph followed by a
        // list reads as two lines.
        val blocks = ArrayList<AiccMarkdownBlock>()
        blocksOf(nodes, blocks)
        val out = ArrayList<AiccMarkdownInline>()
        blocks.forEach { block ->
            if (out.isNotEmpty()) out.add(AiccMarkdownInline.Text("\n"))
            when (block) {
                is AiccMarkdownBlock.Paragraph -> out += block.children
                is AiccMarkdownBlock.Heading -> out.add(AiccMarkdownInline.Strong(block.children))
                is AiccMarkdownBlock.Quote -> out += block.children
                is AiccMarkdownBlock.ListBlock -> block.items.forEachIndexed { i, item ->
                    if (i > 0) out.add(AiccMarkdownInline.Text("\n"))
                    // The numbering follows the list's start, so an ol starting at 3 yields "3. ",
                    // then "4. ".
                    out.add(AiccMarkdownInline.Text(if (block.ordered) "${block.start + i}. " else "• "))
                    out += item
                }

                is AiccMarkdownBlock.Code -> out.add(AiccMarkdownInline.Code(block.text))
                is AiccMarkdownBlock.Table -> listOf(block.head).plus(block.rows).forEachIndexed { r, row ->
                    if (r > 0) out.add(AiccMarkdownInline.Text("\n"))
                    // Rows are separated by newlines and cells by " | ". The header is written as
                    // the first row, with no styling.
                    row.forEachIndexed { c, cell ->
                        if (c > 0) out.add(AiccMarkdownInline.Text(" | "))
                        out += cell
                    }
                }

                AiccMarkdownBlock.Rule -> out.add(AiccMarkdownInline.Text("———"))
            }
        }
        return out
    }

    // ── Inlines ───────────────────────────────────────────────────────────────────────────

    private fun inlines(nodes: List<HtmlNode>, plainMentions: Boolean): List<AiccMarkdownInline> {
        // Each node may add zero, one or several inlines, so the result can be shorter or longer
        // than nodes.
        val out = ArrayList<AiccMarkdownInline>()
        nodes.forEach { appendInline(it, plainMentions, out) }
        return out
    }

    private fun appendInline(node: HtmlNode, plainMentions: Boolean, out: MutableList<AiccMarkdownInline>) {
        when (node) {
            is HtmlText -> {
                // Only text that is not inside a link reaches here with plainMentions true.
                // splitBackofficePlainMentions splits it into segments using the known names, and
                // each mention segment is recorded as a Plain mark.
                if (plainMentions) {
                    for (segment in splitBackofficePlainMentions(node.text, names)) {
                        out.add(
                            if (segment.isMention) mark(BackofficeTextMark.Plain(segment.text))
                            else AiccMarkdownInline.Text(segment.text),
                        )
                    }
                } else {
                    // Inside link labels the text is kept verbatim, so no mention marks are
                    // created within a link.
                    out.add(AiccMarkdownInline.Text(node.text))
                }
            }

            else -> when ((node as HtmlElement).tag) {
                "strong" -> out.add(AiccMarkdownInline.Strong(inlines(node.children, plainMentions)))
                "em" -> out.add(AiccMarkdownInline.Em(inlines(node.children, plainMentions)))
                "del" -> out.add(AiccMarkdownInline.Del(inlines(node.children, plainMentions)))
                "code" -> out.add(AiccMarkdownInline.Code(textContent(node)))
                "br" -> out.add(AiccMarkdownInline.Text("\n"))
                "a" -> out.addAll(anchor(node, plainMentions))
                // Images contribute nothing.
                "img" -> Unit
                // A mass-mention span becomes a mention mark; other spans are transparent.
                "span" -> if (node.attrs.containsKey("data-mx-mass-mention")) {
                    // The mark's label is the span's full text content, and any styling inside the
                    // span is dropped.
                    out.add(mark(BackofficeTextMark.Mass(textContent(node))))
                } else {
                    node.children.forEach { appendInline(it, plainMentions, out) }
                }
                // Unknown inline wrappers: recurse so any text survives.
                else -> node.children.forEach { appendInline(it, plainMentions, out) }
            }
        }
    }

    private fun anchor(node: HtmlElement, plainMentions: Boolean): List<AiccMarkdownInline> {
        // A missing href becomes the empty string, which is then checked against SAFE_HREF like
        // any other value.
        val href = node.attrs["href"].orEmpty()
        // When SAFE_HREF does not match the href, the link is removed and only its label's inlines
        // are kept.
        if (!SAFE_HREF.containsMatchIn(href)) return inlines(node.children, plainMentions)
        val label = textContent(node)
        // A Matrix room link becomes a room mark labelled with the link text.
        backofficeRoomLinkTarget(href)?.let { return listOf(mark(BackofficeTextMark.Room(it, label))) }
        return when {
            // A `matrix.to` user link becomes a user mention mark.
            href.startsWith("https://matrix.to/#/@") || href.startsWith("https://matrix.to/#/%40", ignoreCase = true) -> {
                val userId = matrixUserIdFromMentionUrl(href) ?: decodePercent(href.substring("https://matrix.to/#/".length))
                listOf(mark(BackofficeTextMark.User(userId, label)))
            }
            // Other links keep their styled label and point at the href.
            else -> listOf(AiccMarkdownInline.Link(href, inlines(node.children, plainMentions = false)))
        }
    }
}
