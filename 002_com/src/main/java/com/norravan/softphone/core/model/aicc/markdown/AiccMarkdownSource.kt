package com.norravan.softphone.core.model.aicc.markdown

import com.norravan.softphone.core.model.aicc.chat.AiccMention

/**
 * Markdown source in which each mention is one token; [mentions] holds
 * the mentions in token order.
 */
data class AiccMarkdownSource(
    val source: String,
    val mentions: List<AiccMention>,
)
