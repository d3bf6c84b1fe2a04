/*
 * Carries one in-app notification's texts, tap target, read state and event data; the event time
 * may be null.
 */
package com.norravan.softphone.core.model.notification

data class BackofficeInAppNotification(
    val id: Long,
    val title: String,
    val text: String,
    val target: BackofficeNotificationTarget,
    val isRead: Boolean,
    val eventTimeMillis: Long?,
    val eventId: String,
)
