/*
 * Defines the contract for posting one desktop notification.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.notification.Urgency

interface DesktopNotificationManager {
    /**
     * Callers may pass only a title and message, in which case icon defaults to null and urgency
     * to NORMAL.
     */
    fun notify(title: String, message: String, icon: String? = null, urgency: Urgency = Urgency.NORMAL)
}
