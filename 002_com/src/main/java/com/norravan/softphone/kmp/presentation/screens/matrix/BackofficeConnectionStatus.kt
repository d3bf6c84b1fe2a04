/*
 * Turns the Matrix connection state, sync timing counters and backoffice auth info into one status
 * banner for the Backoffice tab, and builds a redacted plain-text report of the same data. The
 * banner function checks cases in a fixed order and returns at the first match: the connected
 * state, then auth outcomes, then sync timing when a client exists, then login and core states
 * when none does. The report writes one "key: value" line per fact, turns timestamps into readable
 * ages against the caller's nowMs, and passes the whole text through redactMatrixSecrets.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.redactMatrixSecrets
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import kotlin.time.Instant

// Connection banner and diagnostics report for the Backoffice tab.

// Without a sync response for longer than this, the connection counts as offline.
internal const val BACKOFFICE_OFFLINE_AFTER_MS = 90_000L

// Initial sync running longer than this is reported as slow.
internal const val BACKOFFICE_SLOW_INITIAL_SYNC_MS = 120_000L

// Without a client for longer than this, login counts as stuck.
internal const val BACKOFFICE_LOGIN_STUCK_MS = 45_000L
/**
 * A sync failure counts as recent only inside this window, and only when it is not older than the
 * last good response.
 */
private const val RECENT_SYNC_FAILURE_MS = 60_000L

// Backoff delays for failed auth retries; the last one repeats.
private val AUTH_RETRY_DELAYS_MS = longArrayOf(
    3_000L, 6_000L, 12_000L, 24_000L, 48_000L, 60_000L, 120_000L, 300_000L
)

/**
 * Each branch returns, so an earlier check overrides every later one; for example, ACCESS_DENIED
 * shows offline even while a client is present.
 */
internal fun backofficeConnectionBanner(
    connection: MatrixConnectionState,
    info: BackofficeConnectionInfo,
    syncedRooms: Int,
    nowMs: Long
): BackofficeConnectionBanner {
    val sync = info.sync
    val auth = info.auth

    // Only a connected state hides the banner.
    if (connection == MatrixConnectionState.Connected) return BackofficeConnectionBanner(MatrixSyncBannerState.HIDDEN)

    // Outcomes are compared as plain strings; NO_SESSION gives SESSION_EXPIRED only when no client
    // exists, otherwise control falls through to the sync checks.
    when (auth.lastOutcome) {
        "ACCESS_DENIED" -> return BackofficeConnectionBanner(
            state = MatrixSyncBannerState.OFFLINE,
            reason = BackofficeConnectionReason.ACCESS_DENIED
        )
        "NO_SESSION" -> if (sync?.hasClient != true) {
            return BackofficeConnectionBanner(
                state = MatrixSyncBannerState.OFFLINE,
                reason = BackofficeConnectionReason.SESSION_EXPIRED
            )
        }
    }

    if (sync != null && sync.hasClient) {
        // An explicit error or disconnect is shown as offline instead of
        // an endless reconnecting state.
        if (connection is MatrixConnectionState.Error ||
            connection == MatrixConnectionState.Disconnected
        ) {
            return BackofficeConnectionBanner(
                state = MatrixSyncBannerState.OFFLINE,
                reason = BackofficeConnectionReason.LOGIN_FAILING,
                sinceMs = auth.lastAttemptAtMs,
                nextRetryAtMs = auth.nextRetryAtMs
            )
        }
        // Falls back to the client creation time, so a fresh client with no response yet is
        // measured from its creation; stays null when both are null.
        val lastOk = sync.lastSyncResponseAtMs ?: sync.clientCreatedAtMs
        // Example: lastOk=100_000, failure=130_000, now=170_000 gives 40_000 < 60_000, so true; at
        // now=200_000 it is false. A null lastOk counts as 0.
        val recentFailure = sync.lastSyncFailureAtMs
            ?.let { failureAt -> failureAt >= (lastOk ?: 0L) && nowMs - failureAt < RECENT_SYNC_FAILURE_MS }
            ?: false
        // While initial sync is unfinished this block always returns, so the staleness check below
        // applies only after it.
        if (!sync.initialSyncDone) {
            // An unknown creation time makes elapsed 0, so none of the time-based cases fire.
            val startedAtMs = sync.clientCreatedAtMs ?: nowMs
            val elapsedMs = nowMs - startedAtMs
            // True when headers arrived at or after the latest request, meaning the server
            // answered and the body is still being handled; a missing request time makes it false.
            val headersAnswered = (sync.lastSyncHeadersAtMs ?: 0L) >=
                (sync.lastSyncRequestAtMs ?: Long.MAX_VALUE)
            return when {
                // Example: 95 s elapsed with a failure 20 s ago gives offline; the same 95 s
                // without a recent failure falls through; 125 s gives INITIAL_SYNC_SLOW.
                recentFailure && elapsedMs > BACKOFFICE_OFFLINE_AFTER_MS -> BackofficeConnectionBanner(
                    state = MatrixSyncBannerState.OFFLINE,
                    reason = BackofficeConnectionReason.NO_RESPONSE,
                    sinceMs = startedAtMs
                )
                elapsedMs > BACKOFFICE_SLOW_INITIAL_SYNC_MS -> BackofficeConnectionBanner(
                    state = MatrixSyncBannerState.SYNCING,
                    reason = BackofficeConnectionReason.INITIAL_SYNC_SLOW,
                    sinceMs = startedAtMs,
                    syncedRooms = syncedRooms
                )
                headersAnswered -> BackofficeConnectionBanner(
                    state = MatrixSyncBannerState.SYNCING,
                    reason = BackofficeConnectionReason.INITIAL_SYNC_PROCESSING,
                    sinceMs = startedAtMs,
                    syncedRooms = syncedRooms
                )
                else -> BackofficeConnectionBanner(
                    state = MatrixSyncBannerState.SYNCING,
                    reason = BackofficeConnectionReason.INITIAL_SYNC_SERVER,
                    sinceMs = startedAtMs
                )
            }
        }
        // After initial sync, more than 90 s since the last good response counts as offline; a
        // null lastOk skips this and shows reconnecting.
        if (lastOk != null && nowMs - lastOk > BACKOFFICE_OFFLINE_AFTER_MS) {
            return BackofficeConnectionBanner(
                state = MatrixSyncBannerState.OFFLINE,
                reason = BackofficeConnectionReason.NO_RESPONSE,
                sinceMs = lastOk
            )
        }
        // Reached for any other non-connected state, such as Connecting or Initialized, while
        // responses are still recent.
        return BackofficeConnectionBanner(
            state = MatrixSyncBannerState.CONNECTING,
            reason = BackofficeConnectionReason.RECONNECTING,
            sinceMs = lastOk
        )
    }

    // Without a client, the time since the client went missing drives escalation; a null start
    // never counts as stuck.
    val stuckSinceMs = info.noClientSinceMs
    val stuck = stuckSinceMs?.let { nowMs - it > BACKOFFICE_LOGIN_STUCK_MS } ?: false
    return when {
        // Any core state other than "ON" reports CORE_STARTING, which turns offline once stuck for
        // more than 45 s.
        info.coreState != "ON" -> BackofficeConnectionBanner(
            if (stuck)
                MatrixSyncBannerState.OFFLINE
            else
                MatrixSyncBannerState.CONNECTING,
            BackofficeConnectionReason.CORE_STARTING,
            sinceMs = stuckSinceMs
        )
        // A started auth retry or an error state reports a failing login at once, without waiting
        // for the stuck timeout.
        auth.attempt > 0 || connection is MatrixConnectionState.Error -> BackofficeConnectionBanner(
            MatrixSyncBannerState.OFFLINE,
            BackofficeConnectionReason.LOGIN_FAILING,
            sinceMs = stuckSinceMs,
            nextRetryAtMs = auth.nextRetryAtMs
        )
        // Even with no attempts or errors, a stuck login is reported as failing.
        stuck -> BackofficeConnectionBanner(
            MatrixSyncBannerState.OFFLINE,
            BackofficeConnectionReason.LOGIN_FAILING,
            sinceMs = stuckSinceMs,
            nextRetryAtMs = auth.nextRetryAtMs
        )
        else -> BackofficeConnectionBanner(MatrixSyncBannerState.CONNECTING, BackofficeConnectionReason.LOGGING_IN, sinceMs = stuckSinceMs)
    }
}

/**
 * Attempt 1 maps to index 0 (3 s); attempt 0 or below clamps to index 0; attempt 10 clamps to the
 * last index (300 s).
 */
internal fun backofficeAuthRetryDelayMs(attempt: Int): Long =
    AUTH_RETRY_DELAYS_MS[(attempt - 1).coerceIn(0, AUTH_RETRY_DELAYS_MS.lastIndex)]

/**
 * Builds a copyable, redacted diagnostics report.
 */
internal fun buildBackofficeConnectionReport(input: BackofficeConnectionReportInput): String {
    val sync = input.info.sync
    // When sync is null, every matrix line prints "-" through appendReportLine.
    val report = buildString {
        appendReportLine("report", Instant.fromEpochMilliseconds(input.nowMs))
        appendReportLine("app", input.app)
        appendReportLine("ui.connection", input.connection.connectionText())
        // Trimming drops the trailing space when the banner has no reason.
        appendReportLine("ui.banner", "${input.banner.state} ${input.banner.reason ?: ""}".trim())
        appendReportLine("ui.loggedIn", input.loggedIn)
        appendReportLine("ui.userId", input.userId)
        appendReportLine("sip.core", input.info.coreState)
        appendReportLine("matrix.client", if (sync?.hasClient == true) "yes" else "no")
        appendReportLine("matrix.sync", sync?.syncState)
        appendReportLine("matrix.login", sync?.loginState)
        appendReportLine("matrix.initialSyncDone", sync?.initialSyncDone)
        appendReportLine("matrix.user", sync?.userId)
        appendReportLine("matrix.device", sync?.deviceId)
        appendReportLine("matrix.homeserver", sync?.homeserver)
        appendReportLine("matrix.clientCreated", input.formatTime(sync?.clientCreatedAtMs))
        appendReportLine("matrix.lastSyncRequest", input.formatTime(sync?.lastSyncRequestAtMs))
        appendReportLine("matrix.lastSyncHeaders", input.formatTime(sync?.lastSyncHeadersAtMs))
        appendReportLine("matrix.lastSyncResponse", input.formatTime(sync?.lastSyncResponseAtMs))
        appendReportLine("matrix.syncResponses", sync?.syncResponses)
        // The time part goes through formatTime, so a missing failure time prints as "@ -".
        appendReportLine("matrix.lastSyncFailure", sync?.lastSyncFailure?.let { "$it @ ${input.formatTime(sync.lastSyncFailureAtMs)}" })
        appendReportLine("matrix.lastHttpFailure", sync?.lastHttpFailure?.let { "$it @ ${input.formatTime(sync.lastHttpFailureAtMs)}" })
        appendReportLine("matrix.lastLoginFailure", sync?.lastLoginFailure?.let { "$it @ ${input.formatTime(sync.lastLoginFailureAtMs)}" })
        // Counters are shown only when sync info exists; otherwise the line prints "-".
        appendReportLine("matrix.recoveries", sync?.let {
            "restarts=${it.syncRestarts} recreations=${it.clientRecreations} backfills=${it.backfilledRooms}"
        })
        appendReportLine("matrix.lastRecovery", sync?.lastRecovery?.let { "$it @ ${input.formatTime(sync.lastRecoveryAtMs)}" })
        appendReportLine("matrix.rooms", sync?.let { "joined=${it.joinedRooms} pendingInvites=${it.invitedRooms}" })
        appendReportLine("matrix.store", sync?.storeMode)
        appendReportLine("backoffice.auth", "attempt=${input.info.auth.attempt} outcome=${input.info.auth.lastOutcome ?: "-"} next=${input.formatTime(input.info.auth.nextRetryAtMs)}")
        appendReportLine("backoffice.authError", input.info.auth.lastError)
        appendReportLine("backoffice.catalog", "rooms=${input.catalogRooms} groups=${input.catalogGroups} syncRooms=${input.syncRooms}")
        appendReportLine("backoffice.catalogRefreshed", input.formatTime(input.info.catalogRefreshedAtMs))
        appendReportLine("backoffice.catalogError", input.info.catalogError)
        appendReportLine("rooms.openIssues", input.roomOpens.size)
        // The count line comes first, followed by one "rooms.open" line per entry.
        input.roomOpens.forEach { appendReportLine("rooms.open", it) }
        input.platform.forEach { (name, value) -> appendReportLine("platform.$name", value) }
        // Safety switch text is appended as is, not in key form, with trailing whitespace trimmed
        // before a single newline.
        if (input.safetySwitches.isNotBlank()) append(input.safetySwitches.trimEnd()).append('\n')
    }
    // Redaction runs over the finished text, so platform and safety lines are covered as well.
    return redactMatrixSecrets(report)
}

/**
 * Error states include their message, so the report shows the cause next to the state.
 */
private fun MatrixConnectionState.connectionText(): String = when (this) {
    MatrixConnectionState.Connected -> "Connected"
    MatrixConnectionState.Connecting -> "Connecting"
    MatrixConnectionState.Initialized -> "Initialized"
    MatrixConnectionState.Disconnected -> "Disconnected"
    is MatrixConnectionState.Error -> "Error: $message"
}

/**
 * Integer division floors: 119_999 ms gives 119s, 150_000 ms gives 2m, 7_200_000 ms gives 2h.
 * Negative ages, from times after nowMs, clamp to 0s.
 */
private fun ageText(ms: Long): String {
    val seconds = (ms / 1000).coerceAtLeast(0)
    return when {
        seconds < 120 -> "${seconds}s"
        seconds < 7200 -> "${seconds / 60}m"
        else -> "${seconds / 3600}h"
    }
}

/**
 * Produces the instant followed by its age relative to the report's nowMs, such as "(3m ago)"; a
 * null time gives "-".
 */
private fun BackofficeConnectionReportInput.formatTime(ms: Long?): String = ms?.let {
    "${Instant.fromEpochMilliseconds(it)} (${ageText(nowMs - it)} ago)"
} ?: "-"

/**
 * Null, empty or blank values print as "-", so every key still gets a line.
 */
private fun StringBuilder.appendReportLine(key: String, value: Any?) {
    append(key).append(": ").append(value?.toString()?.takeIf { it.isNotBlank() } ?: "-").append('\n')
}

/** Platform lines of the connection report: system, JVM and where the Matrix session is stored. */
internal fun backofficeMatrixPlatformReport(storePath: String?): List<Pair<String, String>> = listOf(
    "os" to "${System.getProperty("os.name")} ${System.getProperty("os.version")}",
    "arch" to System.getProperty("os.arch").orEmpty(),
    "jvm" to "${System.getProperty("java.vendor")} ${System.getProperty("java.version")}",
    "store" to (storePath ?: "-"),
)
