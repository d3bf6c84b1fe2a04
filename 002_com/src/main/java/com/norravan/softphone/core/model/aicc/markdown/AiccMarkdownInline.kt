/*
 * Models inline markdown as a closed tree where Text and Code hold literal strings as leaves,
 * while Strong, Em, Del and Link wrap nested child lists.
 */
package com.norravan.softphone.core.model.aicc.markdown

sealed interface AiccMarkdownInline {
    data class Text(val text: String) : AiccMarkdownInline
    data class Code(val text: String) : AiccMarkdownInline
    data class Strong(val children: List<AiccMarkdownInline>) : AiccMarkdownInline
    data class Em(val children: List<AiccMarkdownInline>) : AiccMarkdownInline
    data class Del(val children: List<AiccMarkdownInline>) : AiccMarkdownInline
    /**
     * The auto flag defaults to false, so callers set it only when they need a Link marked that
     * way.
     */
    data class Link(
        val href: String,
        val children: List<AiccMarkdownInline>,
        val auto: Boolean = false
    ) : AiccMarkdownInline

    /**
     * 內部節點：代表一個提及（mention），用 [index] 標示。
     * 唔係合法 markdown。
     */
    data class Mention(val index: Int) : AiccMarkdownInline
}
