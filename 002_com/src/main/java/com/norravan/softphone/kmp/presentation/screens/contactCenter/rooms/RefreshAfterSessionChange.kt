package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/**
 * One refresh of the session room `roomId` after each wait in [waits].
 * Generation-guarded after every wait.
 */
internal suspend fun AiccRoomsController.refreshAfterSessionChange(
    waits: List<Long>,
    gen: Int,
    roomId: String,
) {
    for (wait in waits) {
        pause(wait)
        // Re-checked after every pause, so a superseded change stops before the next refresh.
        if (gen != generation) return
        refreshSessionRoom(roomId)
    }
}
