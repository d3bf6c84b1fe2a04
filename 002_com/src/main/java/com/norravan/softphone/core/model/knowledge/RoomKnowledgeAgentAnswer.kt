package com.norravan.softphone.core.model.knowledge

/**
 * Ответ куратора блока знаний на запрос.
 */
sealed interface RoomKnowledgeAgentAnswer {
    /** Ответ ещё не пришёл. */
    data object Pending : RoomKnowledgeAgentAnswer

    /** Куратор ответил; [text] — текст ответа. */
    data class Ready(val text: String) : RoomKnowledgeAgentAnswer

    /** Ожидание ответа больше не продолжается. */
    data object Expired : RoomKnowledgeAgentAnswer
}
