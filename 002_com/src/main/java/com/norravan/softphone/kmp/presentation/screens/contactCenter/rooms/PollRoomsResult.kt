package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsLoad
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView

/**
 * Polls the ALL view for the start state's account -> Result; each loaded page is
 * handed to onPage.
 */
internal suspend fun AiccRoomsController.pollRoomsResult(
    start: AiccRoomsState,
    filter: AiccRoomsFilter?,
    onPage: (AiccRoomsLoad) -> Unit,
    pages: Int = aiccPollPages(start),
): AiccResult<AiccRoomsLoad> =
    rooms.pollRooms(AiccRoomsView.ALL, pages, start.accountId, filter ?: AiccRoomsFilter.NONE, onPage)
