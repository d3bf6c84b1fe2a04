package com.norravan.softphone.core.model.aicc.assistant

/** Ответ на вопрос и его адресат. */
data class AiccAskAnswer(
    val askId: String,
    val answer: String,
    val audience: AiccAskAudience = AiccAskAudience.OPERATORS,
    /** Доставлен ли ответ; null — неизвестно. */
    val delivered: Boolean? = null,
) {
    /** Ответ клиенту, доставка которого не подтверждена. */
    val notSent: Boolean get() = audience == AiccAskAudience.CLIENT && delivered != true
}
