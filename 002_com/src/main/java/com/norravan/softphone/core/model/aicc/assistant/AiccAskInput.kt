package com.norravan.softphone.core.model.aicc.assistant

/** Введённый сотрудником запрос к адресному чату: целевая сущность, текст, аудитория и режим. */
data class AiccAskInput(
    val target: AiccAskTarget,
    val question: String,
    val audience: AiccAskAudience,
    val mode: AiccAskMode,
    val subject: AiccAskSubject?,
)
