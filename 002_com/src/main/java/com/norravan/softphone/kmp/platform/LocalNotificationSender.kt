/*
 * Holds a message sender's user id and display name for a local notification.
 */
package com.norravan.softphone.kmp.platform

data class LocalNotificationSender(
    val userId: String,
    val name: String,
)
