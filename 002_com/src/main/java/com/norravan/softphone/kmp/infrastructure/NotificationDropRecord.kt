package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.NotificationCategory

/**
 * Diagnostic record describing a notification that was dropped.
 */
data class NotificationDropRecord(
    val atMillis: Long,
    val reason: ChatNotificationDropReason,
    val category: NotificationCategory?,
    val label: String?,
)
