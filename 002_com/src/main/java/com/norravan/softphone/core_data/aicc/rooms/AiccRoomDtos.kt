package com.norravan.softphone.core_data.aicc.rooms

import kotlinx.serialization.Serializable

/** Reply to a bot-mode change: the session and the mode it now runs in (as sent on the wire). */
@Serializable
internal data class AiccBotModeDto(val sessionId: String, val botMode: String? = null)

/** Reply to the room-by-email lookup: the room the address resolves to. */
@Serializable
internal data class AiccRoomLinkedDto(val roomId: String)
