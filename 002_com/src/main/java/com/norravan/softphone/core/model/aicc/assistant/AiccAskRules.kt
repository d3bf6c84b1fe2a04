package com.norravan.softphone.core.model.aicc.assistant

/**
 * Клиентские пределы и таймауты запросов к ассистенту.
 *
 * Таймауты:
 * - [ASK_WAIT_MS] — сколько ждём ответ на вопрос.
 * - [ANSWER_POLL_MS] — период опроса ответа.
 * - [ASK_KEPT_MS] — сколько запрос хранится после отправки.
 * - [SESSION_AGENTS_STALE_MS] — после этого срока сведения об агентах сессии считаются устаревшими.
 */
object AiccAskRules {
    const val QUESTION_LIMIT = 4_000
    const val QUOTE_LIMIT = 1_000
    /**
     * Lower bound, 40, which sits well below QUOTE_LIMIT's 1,000.
     */
    const val QUOTE_MIN = 40
    const val ANSWER_ABOUT_LIMIT = 80

    const val ASK_WAIT_MS = 90_000L
    /**
     * With the 90,000 ms wait, this gives about 45 polls per question.
     */
    const val ANSWER_POLL_MS = 2_000L
    /**
     * 30 min × 60 s × 1,000 ms = 1,800,000 ms. The L suffix keeps the product a Long.
     */
    const val ASK_KEPT_MS = 30L * 60 * 1_000
    const val SESSION_AGENTS_STALE_MS = 30_000L

    /** Служебные вопросы для режима [AiccAskMode.SUGGEST]: для чата и для письма. */
    const val SUGGEST_QUESTION =
        "Предложи готовый текст ответа клиенту на его последнюю реплику. " +
            "Верни только сам текст ответа, который можно отправить клиенту, без пояснений и markdown."
    const val SUGGEST_EMAIL_QUESTION =
        "Предложи готовый текст ответного письма клиенту на его последнее письмо " +
            "с учётом всей переписки. Верни только тело письма простым текстом, " +
            "без темы, без подписи, без пояснений и markdown."
}
