package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock

/**
 * A backoffice message carrying AICC Markdown: [blocks] hold the parsed
 * Markdown content, while [marks] carry the `[!TYPE]` tag metadata.
 */
internal class BackofficeRichMessage(
    val blocks: List<AiccMarkdownBlock>,
    val marks: List<BackofficeTextMark>,
)
