/*
 * Carries a chat notification's title, text and optional room, sender and mention flag.
 */
package com.norravan.softphone.kmp.platform

data class LocalChatNotification(
    val title: String,
    val text: String,
    val roomName: String? = null,
    val sender: LocalNotificationSender? = null,
    val mention: Boolean = false,
)
