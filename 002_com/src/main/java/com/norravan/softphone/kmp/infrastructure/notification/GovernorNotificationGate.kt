/*
 * Adapts a NotificationGovernor to DesktopNotificationGate. Notifications are mapped with
 * toRequest and diagnosticLabel before they reach the governor, and uncategorised ones skip it.
 * Burst settings come from the governor's current settings, and shown chat-category notifications
 * are counted in ChatNotificationDiagnostics by source.
 */
package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core.model.notification.NotificationDecision
import com.norravan.softphone.core.model.notification.NotificationOrigin
import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnostics
import com.norravan.softphone.kmp.infrastructure.ChatNotificationSource
import com.norravan.softphone.kmp.infrastructure.NotificationGovernor

/**
 * Pass-through delegation to the real [NotificationGovernor]; mapping lives in
 * [toRequest] / [diagnosticLabel].
 */
class GovernorNotificationGate(private val governor: NotificationGovernor) : DesktopNotificationGate {
    override suspend fun awaitReady() {
        governor.awaitReady()
    }
    override fun evaluate(notification: DesktopNotification): NotificationDecision {
        // No category means no request, so the notification is shown with sound and text without
        // consulting the governor.
        val request = notification.toRequest() ?: return NotificationDecision.Show(sound = true, showText = true)
        return governor.evaluate(request, notification.diagnosticLabel())
    }
    override fun burstSettings(): BurstSettings {
        // Takes a snapshot of the current settings on each call.
        val settings = governor.settings.value
        return BurstSettings(group = settings.groupBursts, perMinuteLimit = settings.perMinuteLimit)
    }
    override fun recordSuppressed(notification: DesktopNotification, reason: ChatNotificationDropReason) {
        // Uncategorised notifications return early and are not recorded.
        governor.recordSuppressed(notification.toRequest() ?: return, reason, notification.diagnosticLabel())
    }
    override fun recordShown(notification: DesktopNotification) {
        // Notificator-origin previews are accounted under their own source label.
        if (notification.category !in CHAT_CATEGORIES) return
        // Only the NOTIFICATOR origin has its own source; every other origin is counted as MATRIX.
        val source = when (notification.origin) {
            NotificationOrigin.NOTIFICATOR -> ChatNotificationSource.NOTIFICATOR
            else -> ChatNotificationSource.MATRIX
        }
        ChatNotificationDiagnostics.recordShown(source)
    }
}
