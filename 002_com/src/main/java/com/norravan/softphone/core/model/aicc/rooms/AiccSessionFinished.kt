package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сессия [sessionId] в комнате [roomId] завершена.
 */
@Serializable
data class AiccSessionFinished(
    @SerialName("roomId") val roomId: String,
    @SerialName("sessionId") val sessionId: String,
)
