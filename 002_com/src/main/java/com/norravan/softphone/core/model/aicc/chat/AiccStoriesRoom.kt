package com.norravan.softphone.core.model.aicc.chat

/**
 * A KK-stories room: its client room id, its analysis room id and the room name.
 */
data class AiccStoriesRoom(
    val clientRoomId: String,
    val analysisRoomId: String,
    val roomName: String?,
)
