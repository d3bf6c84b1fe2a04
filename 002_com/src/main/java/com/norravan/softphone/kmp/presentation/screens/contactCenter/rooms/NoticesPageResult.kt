package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView

/** One page of the ALL view for the notices read -> Result for the controller's safe{}. */
internal suspend fun AiccRoomsController.noticesPageResult(): AiccResult<AiccRoomsPage> =
    rooms.roomsPage(AiccRoomsView.ALL, null)
