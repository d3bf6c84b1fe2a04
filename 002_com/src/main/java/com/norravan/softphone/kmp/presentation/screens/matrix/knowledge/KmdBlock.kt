/*
 * Models a document as a block tree: Quote and ListBlock nest blocks, while Heading, Paragraph and
 * Table cells hold KmdInline runs.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

sealed interface KmdBlock {
    data class Heading(val level: Int, val inlines: List<KmdInline>) : KmdBlock
    data class Paragraph(val inlines: List<KmdInline>) : KmdBlock
    data class Code(val code: String, val lang: String?) : KmdBlock
    data class Quote(val blocks: List<KmdBlock>) : KmdBlock
    /**
     * Each item is its own block list, so one item can contain several blocks.
     */
    data class ListBlock(val ordered: Boolean, val start: Int, val items: List<List<KmdBlock>>) : KmdBlock
    data object Rule : KmdBlock
    data class Table(
        val header: List<List<KmdInline>>,
        val rows: List<List<List<KmdInline>>>,
        val aligns: List<Int>,
    ) : KmdBlock
}
