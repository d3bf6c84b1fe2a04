package com.norravan.softphone.core.model.aicc.connectors

/** Черновик AI-настроек до сохранения. */
data class AiccAiAssistantDraft(
    val answers: Boolean,
    val hints: Boolean,
    val answerAfterSec: Int?,
    val bot: String?,
)
