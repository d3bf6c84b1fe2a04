/*
 * Builds orchestrator API paths for tags and room tags, passing each id through aiccSegment before
 * joining it in.
 */
package com.norravan.softphone.core_data.aicc.tags

import com.norravan.softphone.core_data.aicc.rooms.aiccSegment

// Tag and room-tag endpoints of the orchestrator API.
internal object AiccTagsPaths {
    const val TAGS = "/orchestrator-api/api/v1/tags"

    fun tag(id: String) = "/orchestrator-api/api/v1/tags/${aiccSegment(id)}"

    fun roomTags(roomId: String) = "/orchestrator-api/api/v1/rooms/${aiccSegment(roomId)}/tags"

    /**
     * Built on roomTags, so both paths share one prefix.
     */
    fun roomTag(roomId: String, tagId: String) = "${roomTags(roomId)}/${aiccSegment(tagId)}"
}
