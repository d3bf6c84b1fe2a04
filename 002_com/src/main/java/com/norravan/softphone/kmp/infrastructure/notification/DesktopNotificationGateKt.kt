@file:JvmName("DesktopNotificationGateKt")

package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationRequest
import com.norravan.softphone.kmp.infrastructure.NotificationGovernor
import org.koin.mp.KoinPlatform

/** Categories whose shown notifications are counted in the chat notification diagnostics. */
internal val CHAT_CATEGORIES = setOf(
    NotificationCategory.CHAT_DIRECT,
    NotificationCategory.CHAT_MENTION,
    NotificationCategory.CHAT_ROOM,
    NotificationCategory.CONTACT_CENTER,
    NotificationCategory.BACKOFFICE,
)

/**
 * Project onto the pure model layer's [NotificationRequest], or null when the notification
 * carries no category and bypasses governance.
 */
fun DesktopNotification.toRequest(): NotificationRequest? =
    category?.let { NotificationRequest(it, origin, roomId, mention) }

/** The human label a notification is filed under in the diagnostics log. */
fun DesktopNotification.diagnosticLabel(): String = conversationName?.takeIf { it.isNotBlank() } ?: title

/**
 * Resolve the governor from Koin's root scope and wrap it in a gate; null when Koin is not
 * started, no governor is registered, or resolving it fails.
 */
fun koinNotificationGate(): DesktopNotificationGate? = runCatching {
    // runCatching turns any exception thrown while resolving into null, and getKoinOrNull covers
    // Koin not being started, so callers get no gate instead of a crash. Every call wraps the
    // governor in a new gate; nothing here caches it.
    KoinPlatform.getKoinOrNull()?.getOrNull<NotificationGovernor>()
}.getOrNull()?.let { GovernorNotificationGate(it) }
