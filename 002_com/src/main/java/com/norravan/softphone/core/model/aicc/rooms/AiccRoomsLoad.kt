package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * The outcome of loading rooms: the rooms that were fetched, plus the
 * failure of a page (`null` when every page succeeded).
 */
data class AiccRoomsLoad(
    val rooms: List<AiccRoom>,
    /** The pagination cursor for the next page. */
    val nextCursor: String?,
    val pages: Int,
    val pageFailure: AiccFailure? = null,
    /** False when the load did not reach the end of the set. */
    val complete: Boolean = true,
)
