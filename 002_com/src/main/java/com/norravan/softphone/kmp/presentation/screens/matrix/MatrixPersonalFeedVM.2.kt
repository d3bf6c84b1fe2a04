package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.model.matrix.backofficeFeedServerFilter

/**
 * Filters with the same server filter, and queries differing only in outer whitespace, count as
 * the same request.
 */
internal fun MatrixPersonalFeedState.sameRequestAs(other: MatrixPersonalFeedState): Boolean =
    section == other.section &&
        backofficeFeedServerFilter(filter) == backofficeFeedServerFilter(other.filter) &&
        addressing == other.addressing &&
        query.trim() == other.query.trim()

/**
 * Merges a fresh first backend page into the already loaded list. When the
 * page is full and overlaps the loaded list, the old items after the last
 * overlapping one are kept behind the fresh page; otherwise the fresh page
 * replaces the list.
 */
internal fun mergePersonalFeedFirstPage(
    current: List<BackofficeFeedItem>,
    currentNext: String?,
    firstPage: BackofficeFeedPage,
    pageSize: Int,
): PersonalFeedMerge {
    val fresh = firstPage.items.distinctBy { it.eventId }
    val freshIds = fresh.mapTo(HashSet()) { it.eventId }
    val boundary = current.indexOfLast { item -> item.eventId in freshIds }
    // A short page holds the whole feed. With no overlap, keeping old items could leave a gap.
    if (firstPage.items.size < pageSize || boundary < 0) {
        return PersonalFeedMerge(fresh, firstPage.next)
    }
    val tail = current.drop(boundary + 1).filterNot { item -> item.eventId in freshIds }
    return if (tail.isEmpty()) {
        PersonalFeedMerge(fresh, firstPage.next)
    } else {
        // Old [a,b,c,d] and full page [x,a,b] give [x,a,b,c,d], paging on from the old cursor.
        PersonalFeedMerge(fresh + tail, currentNext)
    }
}
