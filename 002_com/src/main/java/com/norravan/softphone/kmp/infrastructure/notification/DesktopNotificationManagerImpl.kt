/*
 * Turns a title, message, icon path and urgency into a DesktopNotification and hands it to the
 * dispatcher held by NotificationQueue; its other fields keep their defaults.
 */
package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.Urgency
import com.norravan.softphone.kmp.infrastructure.DesktopNotificationManager

class DesktopNotificationManagerImpl : DesktopNotificationManager {
    /**
     * This is a getter, so every call reads NotificationQueue.dispatcher anew instead of caching
     * it.
     */
    private val dispatcher: NotificationDispatcher get() = NotificationQueue.dispatcher

    fun shutdown() {
    }

    override fun notify(title: String, message: String, icon: String?, urgency: Urgency) {
        dispatcher.dispatch(
            notification = DesktopNotification(
                title = title,
                message = message,
                iconPath = icon,
                urgency = urgency
            )
        )
    }
}
