package com.norravan.softphone.core.model.notification

/** An action button on a notification, opening [uri] when chosen. */
data class NotificationAction(
    val id: String,
    val label: String,
    val uri: String,
)
