package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Immutable

/**
 * Connection / readiness banner state for the Backoffice Matrix chat panel.
 * [reason] is `null` when no named reason applies.
 */
@Immutable
data class BackofficeConnectionBanner(
    val state: MatrixSyncBannerState,
    val reason: BackofficeConnectionReason? = null,
    /** Time in ms since which [state] has held. */
    val sinceMs: Long? = null,
    /** Time in ms of the next scheduled retry; null = no retry scheduled. */
    val nextRetryAtMs: Long? = null,
    /** Rooms synced so far; 0 = unknown. */
    val syncedRooms: Int = 0,
) {
    /**
     * Whether the banner is actionable: OFFLINE always is, and so are a slow
     * initial sync and a failing login.
     */
    val actionable: Boolean
        get() = state == MatrixSyncBannerState.OFFLINE ||
            reason == BackofficeConnectionReason.INITIAL_SYNC_SLOW ||
            reason == BackofficeConnectionReason.LOGIN_FAILING
}
