package com.norravan.softphone.core_data.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Bot's Group Admin scope: the Telegram group/supergroup ids the bot may act in, kept as the raw
 * strings the server sends.
 */
@Serializable
internal data class AiccGroupIdsDto(@SerialName("groupIds") val groupIds: List<String> = emptyList())
