package com.norravan.softphone.core.model.aicc.email

import com.norravan.softphone.core.model.aicc.chat.AiccEmailLink

/**
 * Ссылка на исходящее вложение ([link]) вместе с телом письма ([body]), к которому
 * она относится.
 */
data class AiccEmailOutgoingLink(
    val body: String,
    val link: AiccEmailLink,
)
