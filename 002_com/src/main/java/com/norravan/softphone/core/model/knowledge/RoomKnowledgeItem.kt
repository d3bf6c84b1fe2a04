package com.norravan.softphone.core.model.knowledge

/**
 * One row of the room's knowledge list.
 */
data class RoomKnowledgeItem(
    val id: String,
    val type: RoomKnowledgeType,
    /** Display title. */
    val label: String,
    /** Creation timestamp. */
    val createdAt: String,
    val author: RoomKnowledgeAuthor?,
)
