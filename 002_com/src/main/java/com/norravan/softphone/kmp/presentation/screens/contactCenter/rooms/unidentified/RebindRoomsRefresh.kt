package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom

/**
 * Refresh the rooms after a rebind.
 */
internal suspend fun rebindRoomsRefresh(controller: AiccUnidentifiedController): AiccResult<List<AiccUnidentifiedRoom>> =
    controller.repository.refreshRooms()
