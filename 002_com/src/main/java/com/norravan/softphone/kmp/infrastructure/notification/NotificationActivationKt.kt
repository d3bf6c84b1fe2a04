@file:JvmName("NotificationActivationKt")

package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.DesktopNotification

/**
 * URI to open when a notification is activated: the URI of the action with the given id, a
 * known or own-scheme URI, else the notification's own-scheme default action, else the show URI.
 */
fun notificationActivationUri(
    notification: DesktopNotification?,
    arguments: String,
    scheme: String,
): String {
    val fallbackUri = "$scheme://show"
    // Blank arguments skip straight to the default-action check.
    val raw = arguments.trim()

    // Arguments are returned verbatim only if they appear in this list or use the app's own
    // scheme.
    val allowed = buildList {
        notification?.defaultActionUri?.let(::add)
        notification?.actions?.forEach { add(it.uri) }
    }

    if (raw.isNotEmpty()) {
        // An action id match wins over treating the arguments as a URI.
        notification?.actions?.firstOrNull { it.id == raw }?.let {
            return it.uri
        }
        if (raw in allowed || raw.startsWith("$scheme://")) {
            return raw
        }
    }

    val defaultAction = notification?.defaultActionUri
    if (defaultAction != null && defaultAction.startsWith("$scheme://")) {
        return defaultAction
    }

    return fallbackUri
}
