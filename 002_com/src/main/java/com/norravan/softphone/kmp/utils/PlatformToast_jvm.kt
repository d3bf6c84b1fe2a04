/*
 * Shows a desktop toast on the JVM by wrapping the text in a normal-urgency notification for the
 * shared queue's dispatcher. Blank messages are skipped, a null title gets a fixed default, and
 * any failure becomes a console line.
 */
package com.norravan.softphone.kmp.utils

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.Urgency
import com.norravan.softphone.kmp.infrastructure.notification.NotificationDispatcher
import com.norravan.softphone.kmp.infrastructure.notification.NotificationQueue
import unnamed.NotificationDuration

// En JVM el toast se despacha por el dispatcher del NotificationQueue.
private fun getDispatcher(): NotificationDispatcher =
    NotificationQueue.dispatcher

fun showPlatformToast(message: String, title: String?, duration: NotificationDuration) {
    if (message.isBlank()) return
    try {
        getDispatcher().dispatch(
            DesktopNotification(
                title   = title ?: "MCN SuperApp",
                message = message,
                urgency = Urgency.NORMAL,
            )
        )
    } catch (t: Throwable) {
        // Catching Throwable keeps dispatcher failures from reaching the caller; the message is
        // only printed.
        println("[Toast] No se pudo mostrar '$message': ${t.message}")
    }
}
