/*
 * Keeps one process-wide snapshot of the chat notification pipeline's health, which observers read
 * through a read-only StateFlow. Each record or set method swaps in a copied state through update,
 * touching only its own fields, so calls may come in any order. Event methods stamp wall-clock
 * epoch milliseconds, and free text is shortened before it is stored. Drops also go into a
 * newest-first list of at most twenty, next to a running total.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.auth.SessionProbeResult
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.NotificationCategory

import kotlin.time.Clock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Record diagnostici della pipeline notifiche chat. */
object ChatNotificationDiagnostics {
    /**
     * update may rerun its lambda when another thread writes first, so every lambda here only
     * builds a new copy and has no side effects.
     */
    private val _state = MutableStateFlow(ChatNotificationDiagnosticsState())
    val state: StateFlow<ChatNotificationDiagnosticsState> = _state.asStateFlow()

    private const val MAX_RECENT_DROPS: Int = 20
    private const val MAX_DETAIL_LENGTH: Int = 160
    private const val MAX_LABEL_LENGTH: Int = 80

    fun setOsNotifier(kind: OsNotifierKind) =
        _state.update { it.copy(osNotifier = kind) }

    /**
     * Passing a null detail clears the previous detail rather than keeping it, and any text is cut
     * to 160 characters.
     */
    fun recordOsOutcome(outcome: OsNotificationOutcome, detail: String? = null) =
        _state.update {
            it.copy(
                osOutcome = outcome,
                osDetail = detail?.take(MAX_DETAIL_LENGTH),
                osOutcomeAtMillis = now(),
            )
        }

    /**
     * As with the OS outcome, a null detail erases the detail stored earlier for the issue.
     */
    fun recordNotificatorIssue(issue: NotificatorIssue, detail: String? = null) =
        _state.update {
            it.copy(
                notificatorIssue = issue,
                notificatorDetail = detail?.take(MAX_DETAIL_LENGTH),
            )
        }

    fun clearNotificatorIssue() =
        _state.update { it.copy(notificatorIssue = null, notificatorDetail = null) }

    fun recordNotificatorEvent() =
        _state.update { it.copy(notificatorLastEventAtMillis = now()) }

    fun setMatrixReadiness(readiness: MatrixNotificationReadiness) =
        _state.update { it.copy(matrixReadiness = readiness) }

    fun recordSessionProbe(result: SessionProbeResult) =
        _state.update { it.copy(sessionProbe = result, sessionProbeAtMillis = now()) }

    fun recordShown(source: ChatNotificationSource) =
        _state.update {
            it.copy(
                lastShownAtMillis = now(),
                lastShownSource = source,
            )
        }

    fun recordDrop(reason: ChatNotificationDropReason, category: NotificationCategory? = null, label: String? = null) {
        // Captured once, outside update, so a retried update reuses the same time for
        // lastDropAtMillis and the record.
        val timestamp = now()
        val record = NotificationDropRecord(timestamp, reason, category, label?.take(MAX_LABEL_LENGTH))
        // With twenty drops stored, a new one goes first and the oldest falls off, while
        // droppedCount still rises, for example from 20 to 21.
        _state.update { current ->
            current.copy(
                lastDrop = reason,
                lastDropAtMillis = timestamp,
                recentDrops = (listOf(record) + current.recentDrops).take(MAX_RECENT_DROPS),
                droppedCount = current.droppedCount + 1,
            )
        }
    }

    private fun now(): Long = Clock.System.now().toEpochMilliseconds()
}
