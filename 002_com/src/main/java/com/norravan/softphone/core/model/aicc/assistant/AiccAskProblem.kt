package com.norravan.softphone.core.model.aicc.assistant

/**
 * Проблема запроса к ассистенту, которую нельзя считать ответом.
 */
sealed interface AiccAskProblem {
    /** Ответ не получен. */
    data object NoAnswer : AiccAskProblem

    /** Сессия закрылась, пока вопрос ещё ждал ответа. */
    data object Closed : AiccAskProblem

    /** Сервер вернул текст отказа. */
    data class ServerText(val text: String) : AiccAskProblem

    /** Запрос не удался. */
    data object Failed : AiccAskProblem
}
