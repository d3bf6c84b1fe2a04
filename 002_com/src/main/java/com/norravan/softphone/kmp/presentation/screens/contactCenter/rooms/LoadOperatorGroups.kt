package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomGroup

/**
 * Loads the caller's operator groups.
 */
internal suspend fun AiccRoomsController.loadOperatorGroups(): AiccResult<List<AiccRoomGroup>> =
    rooms.myOperatorGroups()
