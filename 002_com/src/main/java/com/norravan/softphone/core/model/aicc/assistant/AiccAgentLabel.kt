package com.norravan.softphone.core.model.aicc.assistant

/**
 * Отображаемое имя ИИ-помощника в одной из трёх форм.
 */
sealed interface AiccAgentLabel {
    /** Содержательное имя. */
    data class Named(val name: String) : AiccAgentLabel

    /** Имени нет. */
    data object Unnamed : AiccAgentLabel

    /** Имя-заглушка. */
    data object Stub : AiccAgentLabel
}
