/*
 * Runs the unidentified-room refresh with 50_000 inside the controller's safe block.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.repository.AiccUnidentifiedRepository

internal suspend fun AiccRoomsController.resyncRooms(source: AiccUnidentifiedRepository) {
    // Differs from refreshUnidentified only in that refresh argument.
    safe { source.refreshRoomsForResync() }
}
