/*
 * Runs a forced unidentified-room refresh inside the controller's safe block.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.repository.AiccUnidentifiedRepository

internal suspend fun AiccRoomsController.refreshUnidentified(source: AiccUnidentifiedRepository) {
    // Passes 0 through refreshRoomsUnidentified; the value safe returns is dropped.
    safe { source.refreshRoomsUnidentified() }
}
