package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoom

/**
 * Refresh policy for the room catalog behind the Backoffice Matrix sidebar.
 * Pure functions of (last-refresh, now, focus).
 *
 * Cadence:
 *  - periodic: 3 min while focused, 10 min while unfocused
 *  - unknown joined room: rate-limited to once per 20 s
 *  - focus regained: if the last refresh is older than 60 s
 */
object BackofficeCatalogRefreshPolicy {
    const val FOCUSED_PERIOD_MS = 180_000L
    const val BACKGROUND_PERIOD_MS = 600_000L
    const val UNKNOWN_ROOM_MIN_INTERVAL_MS = 20_000L
    const val FOCUS_MIN_INTERVAL_MS = 60_000L

    /** Joined rooms that are neither DMs nor Spaces but absent from the catalog. */
    fun unknownJoinedRoomIds(
        syncRooms: List<MatrixRoom>,
        catalog: List<BackofficeMatrixRoom>,
    ): Set<String> {
        // Catalog entries without a Matrix room id are dropped because they can never match a
        // joined room.
        val known = catalog.mapNotNullTo(HashSet()) { it.matrixRoomId }
        return syncRooms
            .asSequence()
            .filter { !it.isDirect && !it.isSpace && !known.contains(it.id) }
            .mapTo(HashSet()) { it.id }
    }

    /**
     * A null last refresh means none has run, so it is due at once. The boundary is inclusive:
     * focused, last 0, now 180_000 is due.
     */
    fun periodicDue(lastRefreshAtMs: Long?, nowMs: Long, focused: Boolean): Boolean {
        if (lastRefreshAtMs == null) return true
        val period = if (focused) FOCUSED_PERIOD_MS else BACKGROUND_PERIOD_MS
        return nowMs - lastRefreshAtMs >= period
    }

    fun focusDue(lastRefreshAtMs: Long?, nowMs: Long): Boolean =
        lastRefreshAtMs == null || nowMs - lastRefreshAtMs >= FOCUS_MIN_INTERVAL_MS

    /**
     * Are there *new* unknown rooms to refresh for? [unknown] is the current
     * join snapshot; [alreadyRequested] are ids a refresh was already fired for.
     */
    fun unknownRoomsDue(
        unknown: Set<String>,
        alreadyRequested: Set<String>,
        lastRefreshAtMs: Long?,
        nowMs: Long,
    ): Boolean {
        // Only ids with no refresh fired yet count, so a room that stays unknown after its refresh
        // never retriggers; e.g. unknown {a, b} minus requested {a} leaves {b}.
        val fresh = unknown - alreadyRequested
        if (fresh.isEmpty()) return false
        return lastRefreshAtMs == null || nowMs - lastRefreshAtMs >= UNKNOWN_ROOM_MIN_INTERVAL_MS
    }
}
