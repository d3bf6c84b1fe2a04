package com.norravan.softphone.core.model.aicc.connectors

/**
 * Частичное изменение настроек email-канала: все поля необязательны (по умолчанию null).
 */
data class AiccEmailSettingsPatch(
    val publicAddress: String? = null,
    val displayName: String? = null,
    val robots: AiccEmailRobots? = null,
    val floodPerHour: Int? = null,
    val signature: String? = null,
)
