package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsView

/**
 * One rooms query's pages, keyed by the view, account and filter params it
 * ran with, plus the [fullAt] timestamp.
 */
internal data class AiccQueuePages(
    val view: AiccRoomsView,
    val accountId: String?,
    val filterKey: String,
    val pages: List<AiccRoomsPage>,
    val fullAt: Long,
)
