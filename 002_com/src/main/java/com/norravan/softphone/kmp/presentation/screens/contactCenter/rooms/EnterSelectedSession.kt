package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEntry
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow

/** Enter the selected row's session in its room. */
internal suspend fun AiccRoomsController.enterSelectedSession(
    roomId: String,
    row: AiccSessionRow
): AiccResult<AiccSessionEntry> = rooms.enterSession(roomId, row.interactionId)
