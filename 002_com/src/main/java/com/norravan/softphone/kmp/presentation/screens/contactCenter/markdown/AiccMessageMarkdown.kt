package com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.markdown.AiccMarkdownBlock

/**
 * Darstellung fuer AICC-Nachrichten.
 */
@Immutable
public class AiccMessageMarkdown(
    public val blocks: List<AiccMarkdownBlock>,
    public val mentions: List<AiccMention>,
)
