package com.norravan.softphone.core.model.aicc.rooms

/**
 * A session connector node that ties the session's threads together.
 */
data class AiccSessionConnector(
    val id: String,
    val latest: AiccRoomThread,
    /** The rooms belonging to this session. */
    val roots: Set<String>,
)
