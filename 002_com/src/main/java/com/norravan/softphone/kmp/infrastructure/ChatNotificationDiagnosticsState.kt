/*
 * Holds one immutable snapshot of chat-notification health. It records the OS notifier outcome,
 * the notificator's last issue, Matrix readiness, the last shown notification and its source,
 * recent drops, and the latest session probe.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.auth.SessionProbeResult
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason

/**
 * Every field has a default, so a bare constructor call gives the starting state: all null or
 * empty, with Matrix readiness NOT_SIGNED_IN. Each outcome has its own millis timestamp beside it,
 * and droppedCount is a separate counter that is not computed from recentDrops.
 */
data class ChatNotificationDiagnosticsState(
    val osNotifier: OsNotifierKind? = null,
    val osOutcome: OsNotificationOutcome? = null,
    val osDetail: String? = null,
    val osOutcomeAtMillis: Long? = null,
    val notificatorIssue: NotificatorIssue? = null,
    val notificatorDetail: String? = null,
    val notificatorLastEventAtMillis: Long? = null,
    val matrixReadiness: MatrixNotificationReadiness = MatrixNotificationReadiness.NOT_SIGNED_IN,
    val lastShownAtMillis: Long? = null,
    val lastShownSource: ChatNotificationSource? = null,
    val lastDrop: ChatNotificationDropReason? = null,
    val lastDropAtMillis: Long? = null,
    val recentDrops: List<NotificationDropRecord> = emptyList(),
    val droppedCount: Int = 0,
    val sessionProbe: SessionProbeResult? = null,
    val sessionProbeAtMillis: Long? = null,
)
