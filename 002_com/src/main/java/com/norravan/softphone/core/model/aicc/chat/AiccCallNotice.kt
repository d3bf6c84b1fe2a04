package com.norravan.softphone.core.model.aicc.chat

/**
 * Событие вызова в чате. [kind] — тип события; остальные поля необязательны.
 */
data class AiccCallNotice(
    val kind: AiccCallNoticeKind,
    val direction: AiccCallDirection? = null,
    val client: String? = null,
    val ours: String? = null,
    val operatorName: String? = null,
    val operatorNumber: String? = null,
    val answered: Boolean? = null,
    val duration: String? = null,
)
