package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import kotlinx.serialization.Serializable

/** The bots reply: the bots that can be added to a room. */
@Serializable
internal data class AiccBotsDto(val bots: List<AiccRoomBot> = emptyList())
