package com.norravan.softphone.core.model.knowledge

/** An image with its display name and URL. */
data class RoomKnowledgeImage(
    val name: String,
    val url: String,
)
