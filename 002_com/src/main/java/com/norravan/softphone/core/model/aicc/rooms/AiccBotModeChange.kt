package com.norravan.softphone.core.model.aicc.rooms

/**
 * A bot-mode change for the session [sessionId]: its new [botMode]. Pure value.
 */
data class AiccBotModeChange(
    val sessionId: String,
    val botMode: AiccBotMode,
)
