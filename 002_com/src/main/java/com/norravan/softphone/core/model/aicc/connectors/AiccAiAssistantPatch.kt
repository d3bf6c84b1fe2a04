package com.norravan.softphone.core.model.aicc.connectors

/** Частичное обновление настроек AI-помощника. */
data class AiccAiAssistantPatch(
    val answers: Boolean,
    val hints: Boolean,
    val answerAfterSec: Int? = null,
    val bot: String? = null,
    val analysis: Boolean = false,
    val botMode: String? = null,
)
