package com.norravan.softphone.core.model.matrix

/**
 * Incoming webhook configured on a room: its [id], display [name], sender [url] and an
 * optional [transformation].
 */
data class BackofficeRoomWebhook(
    val id: String,
    val name: String,
    val url: String,
    val transformation: String = "",
)
