package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsCounters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter

/**
 * Room counters for the given filter.
 */
internal suspend fun AiccRoomsController.fetchCounters(filter: AiccRoomsFilter): AiccResult<AiccRoomsCounters> =
    rooms.counters(filter)
