package com.norravan.softphone.core.model.knowledge

/**
 * Запись блока знаний вместе с телом.
 *
 * @property content тело записи.
 */
data class RoomKnowledgeEntry(
    val id: String,
    val type: RoomKnowledgeType,
    val label: String,
    val createdAt: String,
    val author: RoomKnowledgeAuthor?,
    val content: String,
) {
    /** Проекция записи без тела. */
    fun toItem(): RoomKnowledgeItem = RoomKnowledgeItem(id, type, label, createdAt, author)
}
