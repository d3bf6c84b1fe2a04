package com.norravan.softphone.core.model.aicc.rooms

/**
 * Room-card updates: rooms that were found and ids of rooms that are gone.
 */
data class AiccRoomCards(
    val found: List<AiccRoom> = emptyList(),
    val gone: List<String> = emptyList(),
)
