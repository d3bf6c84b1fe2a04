package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

/**
 * Config del canal e-mail.
 */
@Serializable
data class AiccEmailSettings(
    val publicAddress: String? = null,
    val displayName: String? = null,
    val robots: AiccEmailRobots = AiccEmailRobots(),
    val floodPerHour: Int = 30,
    /** Firma del e-mail. */
    val signature: String? = null,
)
