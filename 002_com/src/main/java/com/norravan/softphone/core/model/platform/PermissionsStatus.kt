package com.norravan.softphone.core.model.platform

/** Status of each tracked permission, as strings. */
data class PermissionsStatus(
    val pushNotifications: String,
    val telecomApi: String,
    val recordAudio: String,
    val fullScreenIntent: String,
    val showOnLockScreen: String,
    val manageOwnCalls: String,
    val callPhone: String
)
