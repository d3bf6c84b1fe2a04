package com.norravan.softphone.core.model.knowledge

/** Result of a list request: one page plus the cursor for the next page. */
data class RoomKnowledgePage(
    val items: List<RoomKnowledgeItem>,
    val nextCursor: String?,
)
