package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import kotlinx.coroutines.flow.update

/**
 * Run [block] for [roomId]. On every terminal path drop [key] from the busy
 * marks and bump the rooms refresh counter; a failure is rethrown. After a
 * success, pause and bump the counter again.
 */
internal suspend fun performRoomAction(
    roomId: String,
    key: String,
    block: suspend (String) -> Unit,
    controller: AiccUnidentifiedController,
) {
    try {
        block(roomId)
    } finally {
        // This runs even when block throws, so the busy mark always clears; the pause below
        // follows only success.
        controller._state.update { it.copy(busy = it.busy - key, roomsRefresh = it.roomsRefresh + 1) }
    }
    // Pull the rooms once more after a short pause.
    controller.pause(2_000)
    controller._state.update { it.copy(roomsRefresh = it.roomsRefresh + 1) }
}
