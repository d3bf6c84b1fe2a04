package com.norravan.softphone.core.model.aicc.assistant

/** Режим запроса: [SUGGEST] — «предложить следующий ответ», [QUESTION] — обычный вопрос. */
enum class AiccAskMode {
    /**
     * Pairs with AiccAskRules.SUGGEST_QUESTION and SUGGEST_EMAIL_QUESTION.
     */
    SUGGEST,
    QUESTION,
}
