package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter

/**
 * Preview batch of unseen rooms, always limited to 3.
 */
internal suspend fun AiccRoomsController.fetchUnseenRooms(filter: AiccRoomsFilter): AiccResult<List<AiccRoom>> =
    rooms.unseenRooms(filter, maxPages = 3)
