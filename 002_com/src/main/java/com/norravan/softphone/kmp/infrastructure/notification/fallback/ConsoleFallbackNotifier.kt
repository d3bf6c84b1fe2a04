/*
 * Prints each notification's title and message as one line on standard output, and always reports
 * itself supported, so it never declines a notification.
 */
package com.norravan.softphone.kmp.infrastructure.notification.fallback

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.kmp.infrastructure.notification.PlatformNotifier

class ConsoleFallbackNotifier : PlatformNotifier {
    override fun isSupported(): Boolean = true
    override fun show(notification: DesktopNotification) {
        println("🔔 ${notification.title}: ${notification.message}")
    }
}
