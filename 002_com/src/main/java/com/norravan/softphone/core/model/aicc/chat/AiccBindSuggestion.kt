package com.norravan.softphone.core.model.aicc.chat

/** Подсказка привязки: «этот participant = этот клиент». */
data class AiccBindSuggestion(
    val participantKey: String,
    val clientKey: String,
    val clientName: String,
)
