package com.norravan.softphone.core.model.aicc.assistant

/**
 * Ссылка на ИИ-помощника: [ref] — идентификатор, [name] — имя.
 */
data class AiccAgentRef(val ref: String, val name: String)
