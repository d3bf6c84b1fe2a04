package com.norravan.softphone.core.model.notification

/**
 * Notification mode set for one room or group chat
 */
data class NotificationModeOverride(
    val target: NotificationModeTarget,
    val id: String,
    val name: String,
    val mode: MatrixRoomNotificationMode,
    val fromServer: Boolean = false,
)
