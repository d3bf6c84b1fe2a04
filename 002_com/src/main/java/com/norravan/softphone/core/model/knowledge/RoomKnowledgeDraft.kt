package com.norravan.softphone.core.model.knowledge

/**
 * Ответ агента в виде черновика записи.
 *
 * @property label заголовок записи.
 * @property content текст записи.
 * @property images картинки черновика.
 */
data class RoomKnowledgeDraft(
    val label: String,
    val content: String,
    val images: List<RoomKnowledgeImage> = emptyList(),
)
