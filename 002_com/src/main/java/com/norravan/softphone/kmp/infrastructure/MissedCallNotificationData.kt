package com.norravan.softphone.kmp.infrastructure

/**
 * Cross-platform representation of a missed call notification.
 */
data class MissedCallNotificationData(
    val id: String,
    val remoteDisplayNameOrContactName: String,
    val remoteUsername: String,
    val body: String = "",
)
