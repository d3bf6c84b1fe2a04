/*
 * Declares the variants a room list can report when it is empty; only Modes carries data, a list
 * of room modes.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomMode

sealed interface AiccRoomListEmpty {
    data object NoRooms : AiccRoomListEmpty
    data object Search : AiccRoomListEmpty
    data object Tags : AiccRoomListEmpty
    data class Modes(val modes: List<AiccRoomMode>) : AiccRoomListEmpty
}
