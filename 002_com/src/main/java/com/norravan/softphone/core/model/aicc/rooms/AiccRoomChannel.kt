/*
 * Serializable record linking a channel to a participant key.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out of decoded input.
 */
@Serializable
data class AiccRoomChannel(
    val channel: String,
    val participantKey: String,
    val label: String = "",
    val connectorId: String? = null,
    val telegram: AiccTelegramInfo? = null,
)
