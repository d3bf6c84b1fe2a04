package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/**
 * Маркер правки или удаления сообщения.
 */
data class AiccChangeMark(
    val kind: AiccMessageChangeKind,
    val change: String,
    val reason: String? = null,
    val at: Long,
    /** Структурированная причина. */
    val reasonMsg: AiccServerMsg? = null,
)
