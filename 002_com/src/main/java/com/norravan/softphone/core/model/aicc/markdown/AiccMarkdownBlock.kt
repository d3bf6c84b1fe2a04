/*
 * Models parsed markdown as a closed set of block kinds, most holding inline runs, so a when over
 * them can be exhaustive.
 */
package com.norravan.softphone.core.model.aicc.markdown

sealed interface AiccMarkdownBlock {
    data class Heading(val level: Int, val children: List<AiccMarkdownInline>) : AiccMarkdownBlock
    data class Paragraph(val children: List<AiccMarkdownInline>) : AiccMarkdownBlock
    data class Quote(val children: List<AiccMarkdownInline>) : AiccMarkdownBlock
    data class ListBlock(
        val ordered: Boolean,
        val start: Int,
        val items: List<List<AiccMarkdownInline>>
    ) : AiccMarkdownBlock
    data class Code(val text: String, val lang: String? = null) : AiccMarkdownBlock
    /**
     * Each head entry is one cell's inline runs, and each row is a list of such cells.
     */
    data class Table(
        val head: List<List<AiccMarkdownInline>>,
        val rows: List<List<List<AiccMarkdownInline>>>
    ) : AiccMarkdownBlock
    data object Rule : AiccMarkdownBlock
}
