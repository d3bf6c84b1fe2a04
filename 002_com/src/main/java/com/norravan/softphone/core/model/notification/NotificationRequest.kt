package com.norravan.softphone.core.model.notification

/** Everything the policy needs about one inbound signal. */
data class NotificationRequest(
    val category: NotificationCategory,
    val origin: NotificationOrigin = NotificationOrigin.SYSTEM,
    /** Matrix room id for room-bound categories; null otherwise. */
    val roomId: String? = null,
    /** A user-targeted mention. Category [NotificationCategory.CHAT_MENTION] already implies it. */
    val mention: Boolean = false,
)
