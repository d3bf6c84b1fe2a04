package com.norravan.softphone.core.model.aicc.markdown

import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccMentionPart
import com.norravan.softphone.core.model.aicc.chat.mentionHtml
import com.norravan.softphone.core.model.aicc.chat.mentionText

/** Builds the tokenized source the markdown engine consumes. */
fun aiccMarkdownSource(parts: List<AiccMentionPart>): AiccMarkdownSource {
    val mentions = mutableListOf<AiccMention>()
    val source = StringBuilder()
    for (part in parts) {
        when (part) {
            // U+E000 and U+E001 delimit mention tokens, so they are dropped from typed text.
            is AiccMentionPart.Text ->
                for (ch in part.text) {
                    if (ch != '\uE000' && ch != '\uE001') source.append(ch)
                }
            is AiccMentionPart.Mention -> {
                // The token number is the mention's index. Size is read before the add, so the
                // third mention becomes U+E000, "2", U+E001.
                source.append('\uE000').append(mentions.size).append('\uE001')
                mentions.add(part.mention)
            }
        }
    }
    return AiccMarkdownSource(source.toString(), mentions)
}

fun aiccMarkdownOptions(mentions: List<AiccMention>): AiccMarkdownOptions =
    AiccMarkdownOptions(chat = true, mentions = mentions.map { it.mentionText() })

/**
 * Formatted body for a mixed draft, or null when it is plain.
 */
fun aiccMarkdownFormattedBody(parts: List<AiccMentionPart>): String? {
    val source = aiccMarkdownSource(parts)
    val blocks = AiccMarkdown.parseMarkdown(source.source, aiccMarkdownOptions(source.mentions))
    // Null comes back only when there are no mentions and every block is plain. Any mention forces
    // HTML output.
    if (source.mentions.isEmpty() && AiccMarkdown.isPlainMarkdown(blocks)) return null
    // A token index with no matching mention renders as empty text instead of throwing.
    return AiccMarkdown.markdownHtml(blocks) { source.mentions.getOrNull(it)?.mentionHtml().orEmpty() }
}
