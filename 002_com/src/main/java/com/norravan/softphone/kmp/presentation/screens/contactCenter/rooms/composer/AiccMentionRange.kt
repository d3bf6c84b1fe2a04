package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccMention

/** One mention found in composer text. */
data class AiccMentionRange(
        val start: Int,
        val end: Int,
        val mention: AiccMention,
)
