package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCards

/**
 * Cards for a batch of rooms.
 */
internal suspend fun AiccRoomsController.fetchRoomCards(roomIds: List<String>): AiccRoomCards =
    rooms.roomCards(roomIds)
