/*
 * Reloads the list of unidentified rooms through controller.repository when invoked.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom

internal class RefreshRoomsCall(
    private val controller: AiccUnidentifiedController
) {
    /**
     * Takes no arguments, so what comes back depends only on the repository.
     */
    suspend operator fun invoke(): AiccResult<List<AiccUnidentifiedRoom>> = controller.repository.refreshRooms()
}
