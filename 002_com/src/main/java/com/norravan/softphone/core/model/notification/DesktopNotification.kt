package com.norravan.softphone.core.model.notification

/**
 * One desktop notification to show.
 * [iconPath] - optional local path of an image to use as the notification's large icon.
 * [urgency] - presentation strength; defaults to a normal desktop notification.
 * [actions] - optional interactive buttons; empty shows a plain notification.
 * [defaultActionUri] - optional URI opened by clicking the notification body; distinct from any
 * [actions] buttons.
 * [key] - optional dedupe key. Notifications showing the same key coalesce.
 * [silent] - when true, present without an alert sound.
 * [sender] - optional chat sender of the message this notification is about.
 * [conversationName] - human-readable chat room name.
 * [conversationKey] - stable chat room id used to coalesce chat notifications without depending
 * on the display name.
 * [category] - optional semantic category used by OS backends to choose native treatment.
 * [origin] - where this notification came from; defaults to SYSTEM.
 * [roomId] - optional Matrix room id.
 * [appSound] - when true, a backend should play the internal chat notification sound itself.
 * [mention] - true when this alert represents an @mention.
 */
data class DesktopNotification(
    val title: String,
    val message: String,
    val iconPath: String? = null,
    val urgency: Urgency = Urgency.NORMAL,
    val actions: List<NotificationAction> = emptyList(),
    val defaultActionUri: String? = null,
    val key: String? = null,
    val silent: Boolean = false,
    val sender: NotificationSender? = null,
    val conversationName: String? = null,
    val conversationKey: String? = null,
    val category: NotificationCategory? = null,
    val origin: NotificationOrigin = NotificationOrigin.SYSTEM,
    val roomId: String? = null,
    val appSound: Boolean = false,
    val mention: Boolean = false,
)
