package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import kotlin.math.roundToInt

/** Maximum number of pinned rooms the workspace keeps. */
public const val BACKOFFICE_ROOM_TABS_MAX_PINNED = 9

/**
 * Opens [roomId] in the aside column, pinning it when it is not pinned yet.
 * When [roomId] is the main room it is only pinned and the current aside stays.
 * Eviction of old pins spares [roomId] and the other room on screen.
 */
public fun BackofficeRoomTabsState.openInAside(roomId: String, mainRoomId: String?): BackofficeRoomTabsState {
    // Pinning an already pinned room keeps its position and adds no duplicate.
    val withRoom = if (roomId in pinned) pinned else pinned + roomId
    // The main room is only pinned: it cannot also be the aside.
    return if (roomId == mainRoomId) {
        // The current aside is spared from eviction so that it keeps its tab.
        copy(pinned = trimPinned(withRoom, keep = listOf(roomId, aside)))
    } else {
        BackofficeRoomTabsState(pinned = trimPinned(withRoom, keep = listOf(roomId, mainRoomId)), aside = roomId)
    }
}

/**
 * Clears the aside once it has become the main room. A no-op when no aside
 * collides with the main room.
 */
public fun BackofficeRoomTabsState.settleOnMain(mainRoomId: String?): BackofficeRoomTabsState =
    if (aside != null && aside == mainRoomId) copy(aside = null) else this

/** The outcome of closing a tab: the new [state] plus the room that takes over. */
public data class BackofficeRoomTabsClosed(
    val state: BackofficeRoomTabsState,
    /**
     * The room to open as the new main after the main tab was closed, or `null`
     * when the main stays as it is.
     */
    val openRoomId: String?,
)

/**
 * Closes [roomId]'s tab. Closing any tab but the main unpins it and dismisses
 * it as the aside. Closing the main unpins it and opens the aside, or else the
 * first other pinned room, as the new main; when there is no other room the
 * state is left unchanged.
 */
public fun BackofficeRoomTabsState.closeTab(roomId: String, mainRoomId: String?): BackofficeRoomTabsClosed =
    if (roomId != mainRoomId) {
        BackofficeRoomTabsClosed(
            state = BackofficeRoomTabsState(pinned = pinned - roomId, aside = aside.takeIf { it != roomId }),
            openRoomId = null,
        )
    } else {
        // The aside takes over first. Otherwise the oldest other pin does.
        val newMain = aside ?: pinned.firstOrNull { it != roomId }
        if (newMain == null) {
            // No other room to take over: the main tab stays.
            BackofficeRoomTabsClosed(this, openRoomId = null)
        } else {
            BackofficeRoomTabsClosed(
                state = BackofficeRoomTabsState(
                    pinned = pinned - roomId,
                    aside = aside.takeIf { it != newMain },
                ),
                openRoomId = newMain,
            )
        }
    }

/**
 * The tab ids of the bar: the pinned rooms, preceded by the main room when it
 * is not pinned.
 */
public fun BackofficeRoomTabsState.tabIds(mainRoomId: String?): List<String> =
    if (mainRoomId != null && mainRoomId !in pinned) listOf(mainRoomId) + pinned else pinned

/**
 * The aside to show beside the main, unless it is the main room itself.
 */
public fun BackofficeRoomTabsState.asideBeside(mainRoomId: String?): String? =
    aside?.takeIf { it != mainRoomId }

/**
 * Drops the pinned rooms that [roomIds] does not contain, and the aside when it
 * is no longer pinned. Returns this state unchanged when all pinned rooms are known.
 */
public fun BackofficeRoomTabsState.knownIn(roomIds: Set<String>): BackofficeRoomTabsState =
    if (pinned.all { it in roomIds }) {
        // The same instance is returned when nothing changes.
        this
    } else {
        val kept = pinned.filter { it in roomIds }
        // The aside survives only if it is still among the kept pins.
        BackofficeRoomTabsState(pinned = kept, aside = aside?.takeIf { it in kept })
    }

/**
 * Evicts rooms from the oldest side until [pinned] holds at most
 * [BACKOFFICE_ROOM_TABS_MAX_PINNED], sparing the rooms in [keep]. Stops early
 * when only spared rooms remain.
 */
private fun trimPinned(pinned: List<String>, keep: List<String?>): List<String> {
    val result = pinned.toMutableList()
    while (result.size > BACKOFFICE_ROOM_TABS_MAX_PINNED) {
        // Eviction starts at the front of the list, which holds the oldest pin. Null entries in
        // keep never match a pinned id.
        val evict = result.indexOfFirst { it !in keep }
        // Stops when every remaining room is spared, so the list can stay above the maximum.
        if (evict < 0) break
        result.removeAt(evict)
    }
    return result
}

/****************************************************************************************************************************************
 * PERSISTENCE
 ***************************************************************************************************************************************/

/** Preference key holding the user's pinned tabs of the workspace. */
public fun backofficeRoomTabsPreferenceKey(userId: String): String = "roomTabs.$userId"

/**
 * Serializes the tab bar to the preference payload: first line, the aside room
 * id (empty when there is none); following lines, the pinned room ids in order.
 * `null` when nothing is pinned.
 */
public fun encodeBackofficeRoomTabs(state: BackofficeRoomTabsState): String? = if (state.pinned.isEmpty()) {
    // Encoding to null makes an empty bar decode back to the default empty state.
    null
} else {
    (listOf(state.aside.orEmpty()) + state.pinned).joinToString(separator = "\n")
}

/**
 * Restores a tab bar saved with [encodeBackofficeRoomTabs], truncating to the
 * maximum number of pinned (keeping the most recent) and restoring the aside
 * only when it is still pinned.
 */
public fun decodeBackofficeRoomTabs(raw: String?): BackofficeRoomTabsState {
    if (raw == null) return BackofficeRoomTabsState()
    // trim also strips a trailing carriage return left by CRLF line endings.
    val lines = raw.split('\n').map { it.trim() }
    val pinned = lines.drop(1).filter { it.isNotEmpty() }.distinct().takeLast(BACKOFFICE_ROOM_TABS_MAX_PINNED)
    // An empty first line means there is no aside.
    val aside = lines.getOrNull(0)?.takeIf { it.isNotEmpty() }
    // An aside that is no longer pinned is dropped rather than shown without a tab.
    return BackofficeRoomTabsState(pinned, aside.takeIf { it in pinned })
}

/****************************************************************************************************************************************
 * SPLIT LAYOUT: the resizable boundary between the columns of open rooms.
 ***************************************************************************************************************************************/

/** Which column is collapsed into a rail. */
public enum class BackofficeRoomPane { MAIN, ASIDE }

/**
 * The boundary between the two columns: [ratio] is the main column's share of
 * the width, [collapsed] the column reduced to a rail, if any.
 */
public data class BackofficeRoomPanesSplit(
    val ratio: Float = 0.5f,
    val collapsed: BackofficeRoomPane? = null,
)

/** Minimum width of a column in split mode. */
public const val BACKOFFICE_ROOM_PANE_MIN_DP: Int = 330

/** Width of the rail left by a collapsed column. */
public const val BACKOFFICE_ROOM_PANE_RAIL_DP: Int = 56

/** Minimum center width for showing two columns side by side. */
public const val BACKOFFICE_ROOM_SPLIT_MIN_DP: Int = 641

/**
 * Whether a center area of [centerWidth] leaves room for two columns side by side.
 */
public fun backofficeRoomSplitFits(centerWidth: Int): Boolean = centerWidth >= BACKOFFICE_ROOM_SPLIT_MIN_DP

/**
 * The split after the boundary is dragged to [left] over a row of [width]. When
 * both columns keep at least [BACKOFFICE_ROOM_PANE_MIN_DP], the split becomes the
 * plain ratio. Otherwise the ratio of [previous] is kept and the narrow column
 * collapses; when both are narrow, the main collapses if the boundary lies left
 * of the center, the aside otherwise. A non-positive [width] leaves [previous].
 */
public fun backofficeSplitAt(
    left: Int,
    width: Int,
    previous: BackofficeRoomPanesSplit,
): BackofficeRoomPanesSplit {
    if (width <= 0) return previous
    val mainTooNarrow = left < BACKOFFICE_ROOM_PANE_MIN_DP
    val asideTooNarrow = width - left < BACKOFFICE_ROOM_PANE_MIN_DP
    return if (mainTooNarrow || asideTooNarrow) {
        // When both columns are too narrow, the boundary's side of the center decides: with width
        // 500, left 200 collapses the main (400 < 500) and left 300 collapses the aside. When only
        // one is too narrow, that one collapses.
        val collapsed = if (mainTooNarrow && (!asideTooNarrow || left * 2 < width))
            BackofficeRoomPane.MAIN else BackofficeRoomPane.ASIDE
        previous.copy(collapsed = collapsed)
    } else {
        // Example: left 400 on a width of 1000 stores a ratio of 0.4.
        BackofficeRoomPanesSplit(left.toFloat() / width)
    }
}

public data class BackofficeRoomPanesLayout(
    /** Main column width, or `null` when the row width is unknown. */
    val mainWidth: Int?,
    /** Column reduced to a rail: the other takes all the remaining width. */
    val collapsed: BackofficeRoomPane?,
)

/**
 * Split layout in effect on a row of [width], with [dragLeft] the boundary offset
 * while it is being dragged, clamped so a rail stays on each side. Without a drag,
 * the main column takes half the width when two minimum-width columns do not fit,
 * the persisted ratio otherwise.
 */
public fun backofficeRoomPanesLayout(
    split: BackofficeRoomPanesSplit,
    width: Int,
    dragLeft: Int? = null,
): BackofficeRoomPanesLayout = when {
    /**
     * With an unknown width only the collapse state is kept, so the caller has no main width to
     * lay out.
     */
    width <= 0 -> BackofficeRoomPanesLayout(mainWidth = null, collapsed = split.collapsed)
    dragLeft != null -> BackofficeRoomPanesLayout(
        mainWidth = dragLeft.coerceIn(BACKOFFICE_ROOM_PANE_RAIL_DP, (width - BACKOFFICE_ROOM_PANE_RAIL_DP).coerceAtLeast(BACKOFFICE_ROOM_PANE_RAIL_DP)),
        collapsed = split.collapsed,
    )
    else -> BackofficeRoomPanesLayout(
        // Too narrow for two minimum-width columns: split in halves, keeping the
        // stored ratio for when there is room again.
        mainWidth = when (split.collapsed) {
            // Below 660 there is no room for two 330 columns, so the row is halved. From 660 up,
            // width - 330 is at least 330, so the clamp range is valid. For example, a ratio of
            // 0.2 on a width of 1000 gives 200, raised to 330.
            null -> if (width < 2 * BACKOFFICE_ROOM_PANE_MIN_DP) width / 2
            else (split.ratio * width).roundToInt().coerceIn(BACKOFFICE_ROOM_PANE_MIN_DP, width - BACKOFFICE_ROOM_PANE_MIN_DP)
            BackofficeRoomPane.MAIN -> BACKOFFICE_ROOM_PANE_RAIL_DP
            BackofficeRoomPane.ASIDE -> width - BACKOFFICE_ROOM_PANE_RAIL_DP
        },
        collapsed = split.collapsed,
    )
}

/** Preference key holding the panes' split (global, not per user). */
public const val BACKOFFICE_ROOM_PANES_PREFERENCE_KEY: String = "roomPanes.split"

/** Serializes the split for the preference payload: `"ratio;collapse"`. */
public fun encodeBackofficeRoomPanesSplit(split: BackofficeRoomPanesSplit): String =
    "${split.ratio};${split.collapsed?.name?.lowercase() ?: ""}"

/** Restores a split saved with [encodeBackofficeRoomPanesSplit], defaulting to even halves. */
public fun decodeBackofficeRoomPanesSplit(raw: String?): BackofficeRoomPanesSplit {
    if (raw == null) return BackofficeRoomPanesSplit()
    val parts = raw.split(';')
    return BackofficeRoomPanesSplit(
        ratio = parts.getOrNull(0)?.trim()?.toFloatOrNull()?.takeIf { it.isFinite() && it > 0f && it < 1f } ?: 0.5f,
        collapsed = when (parts.getOrNull(1)?.trim()) {
            "main" -> BackofficeRoomPane.MAIN
            "aside" -> BackofficeRoomPane.ASIDE
            else -> null
        },
    )
}
