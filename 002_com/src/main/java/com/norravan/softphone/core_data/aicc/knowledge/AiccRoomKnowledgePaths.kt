/*
 * Builds the orchestrator URL paths for a room's knowledge list and for one entry, passing each id
 * through aiccSegment.
 */
package com.norravan.softphone.core_data.aicc.knowledge

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

internal object AiccRoomKnowledgePaths {
    fun list(roomId: String): String =
        "/orchestrator-api/api/v1/rooms/${aiccSegment(roomId)}/knowledge"

    /**
     * The entry path extends the list path, so both always share the same room prefix.
     */
    fun entry(roomId: String, entryId: String): String =
        "${list(roomId)}/${aiccSegment(entryId)}"
}
