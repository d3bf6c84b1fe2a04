package com.norravan.softphone.core_data.repository

import kotlinx.serialization.json.JsonArray

/**
 * One page of the room catalog: the raw room rows plus the endpoint's `nextCursor`.
 */
data class BackofficeRoomPage(
    /** The page's room rows, verbatim. */
    val rooms: JsonArray,
    /** Cursor for the next page, or `null`. */
    val nextCursor: String?,
)
