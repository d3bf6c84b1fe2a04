package com.norravan.softphone.core.model.aicc.chat

/** Parsed `/sync` response. */
data class AiccSyncResponse(
    val nextBatch: String?,
    val join: Map<String, AiccJoinedRoomUpdate> = emptyMap(),
    val invite: Set<String> = emptySet(),
    val leave: Set<String> = emptySet(),
    val accountData: List<AiccBasicEvent> = emptyList(),
)
