package com.norravan.softphone.core.model.notification

/** The sender of a notification. */
data class NotificationSender(val id: String, val name: String, val avatarPath: String? = null)
