package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

// A panel narrower than this counts as narrow.
const val KNOWLEDGE_COMFORT_WIDTH_DP = 600

// From this many characters on, an entry wants the wide layout.
const val KNOWLEDGE_LONG_ENTRY_CHARS = 1_200

// The widest a knowledge text column grows.
const val KNOWLEDGE_TEXT_MAX_DP = 720

const val KNOWLEDGE_WIDE_MAX_DP = 1_120

const val KNOWLEDGE_LIST_MAX_DP = 1_040

const val KNOWLEDGE_EDITOR_MAX_DP = 1_180

internal fun knowledgePanelIsNarrow(widthDp: Int): Boolean =
    widthDp < KNOWLEDGE_COMFORT_WIDTH_DP

internal fun knowledgeEntryWantsWidth(
    type: RoomKnowledgeType,
    contentLength: Int,
): Boolean = type == RoomKnowledgeType.DOCUMENT ||
    contentLength >= KNOWLEDGE_LONG_ENTRY_CHARS

/**
 * Opens on [room]'s catalog, or re-opens on the same room, keeping the entry
 * it shows. Either way the serial counts one more open.
 */
internal fun KnowledgeWindowState.opening(
    room: KnowledgeRoomRef,
    roomName: String,
    entryId: String?,
): KnowledgeWindowState = if (shows(room.catalogId)) {
    // Same catalog: the shown entry is kept and the passed entryId is ignored.
    copy(room = room, roomName = roomName, openSerial = openSerial + 1)
} else {
    // Another room or a closed window starts fresh on entryId.
    KnowledgeWindowState(room, roomName, entryId, openSerial + 1)
}

/**
 * Follow the reader to [entryId]. It is a no-op unless the pane is showing
 * [catalogRoomId], so callers can call it unconditionally.
 */
internal fun KnowledgeWindowState.viewing(catalogRoomId: String?, entryId: String?): KnowledgeWindowState =
    if (shows(catalogRoomId) && this.entryId != entryId) copy(entryId = entryId) else this

/** Close the window, forgetting the room but keeping the serial. */
internal fun KnowledgeWindowState.closed(): KnowledgeWindowState = KnowledgeWindowState(openSerial = openSerial)

/**
 * The share each column of a table gets.
 *
 * [preferred] is each column's width at full size and [minimum] is the
 * narrowest it may be. Where every column fits its preferred width they stay;
 * when they cannot, the space above the floors is shared in proportion to each
 * column's slack.
 */
internal fun knowledgeTableColumnWidths(
    preferred: List<Int>,
    minimum: List<Int>,
    available: Int,
): List<Int> {
    require(preferred.size == minimum.size)
    // Returns preferred as is, even when it leaves space unused.
    if (preferred.sum() <= available) return preferred
    // A floor never exceeds its column's preferred width.
    val floors = minimum.mapIndexed { index, min -> min.coerceAtMost(preferred[index]) }
    val floor = floors.sum()
    // Floors fill or overflow the space, so the result may sum past available.
    if (floor >= available) return floors
    val slack = preferred.indices.map { preferred[it] - floors[it] }
    // Long keeps remainingSlack * slack from overflowing Int. totalSlack is above zero, since
    // preferred sums past available and available past floor.
    val totalSlack = slack.sum().toLong()
    val remainingSlack = (available - floor).toLong()
    // Preferred [200,200,200], floors [0,0,0], available 100: each gets 100*200/600 = 33, and the
    // stranded 1 then goes to the first column, giving [34,33,33].
    val widths = floors.indices
        .map { floors[it] + (remainingSlack * slack[it] / totalSlack).toInt() }
        .toMutableList()
    // Integer division strands a few dp; return them one at a time so none is lost.
    var remainder = available - widths.sum()
    var index = 0
    // Ends because preferred sums past available, so some column is below preferred while
    // remainder is positive.
    while (remainder > 0) {
        if (widths[index] < preferred[index]) {
            widths[index] += 1
            remainder -= 1
        }
        index = (index + 1) % widths.size
    }
    return widths
}
