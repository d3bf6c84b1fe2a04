package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.NotificationDecision

/**
 * Seam over [NotificationGovernor]. Mirrors the governor's decision surface; see it
 * for each method's semantics.
 */
interface DesktopNotificationGate {
    suspend fun awaitReady()
    /**
     * The governor-backed gate shows notifications that have no category without asking the
     * governor.
     */
    fun evaluate(notification: DesktopNotification): NotificationDecision
    fun burstSettings(): BurstSettings
    /**
     * The governor-backed gate records nothing for notifications without a category.
     */
    fun recordSuppressed(notification: DesktopNotification, reason: ChatNotificationDropReason)
    fun recordShown(notification: DesktopNotification)
}
