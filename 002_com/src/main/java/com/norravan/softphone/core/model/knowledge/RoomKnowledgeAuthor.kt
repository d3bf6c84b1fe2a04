package com.norravan.softphone.core.model.knowledge

/**
 * Автор записи блока знаний.
 */
data class RoomKnowledgeAuthor(
    val kind: RoomKnowledgeAuthorKind,
    val id: String?,
    val name: String?,
)
