package com.norravan.softphone.core.model.aicc.markdown

/** Options for [parseMarkdown]. */
data class AiccMarkdownOptions(
    /** Whether AICC chat rules apply. */
    val chat: Boolean = false,
    /** @-names of the mentions tokenised in the source, in token order: `mentions[2]` belongs to token `2`. */
    val mentions: List<String>? = null,
)
