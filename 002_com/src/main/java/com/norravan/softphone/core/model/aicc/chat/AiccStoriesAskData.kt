package com.norravan.softphone.core.model.aicc.chat

/** A pending "ask the stories" request: the client message and the client room it came from. */
data class AiccStoriesAsk(
    val id: Int,
    val clientRoomId: String,
    val clientRoomName: String?,
    val message: AiccStoriesAskMessage,
)
