/*
 * Holds the immutable UI state of the personal feed: section, filter, addressing, query, loaded
 * items with their pagination cursor, unread ids and loading flags. Derived getters decide whether
 * a search is active and which items are shown.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedCounts
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem

data class MatrixPersonalFeedState(
    val section: String = "in-people",
    val filter: String = "all",
    /** Последний выбранный фильтр для каждой секции. */
    val filtersBySection: Map<String, String> = emptyMap(),
    val addressing: String = "all",
    val counts: BackofficeFeedCounts = BackofficeFeedCounts(),
    val query: String = "",
    val items: List<BackofficeFeedItem> = emptyList(),
    val next: String? = null,
    /** Сколько страниц уже подгружено. */
    val loadedPages: Int = 0,
    /** Идентификаторы непрочитанных событий. */
    val unreadEventIds: Set<String> = emptySet(),
    val hasPendingReadChecks: Boolean = false,
    val ownUserId: String? = null,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
) {
    /**
     * For example, the query " a " trims to one character, which is below 2, so it is not a
     * search, while "ab" is.
     */
    val isSearching: Boolean get() = query.trim().length >= MIN_PERSONAL_FEED_QUERY_LENGTH
    /**
     * An active search overrides the unread filter, so search results are never narrowed by unread
     * ids.
     */
    val isUnreadFilter: Boolean get() = !isSearching && filter == "unread"

    /** При фильтре непрочитанных оставляет только события из [unreadEventIds]. */
    val shownItems: List<BackofficeFeedItem>
        get() = if (isUnreadFilter) {
            // With an empty unreadEventIds set, this yields an empty list.
            items.filter { it.eventId in unreadEventIds }
        } else {
            items
        }

    companion object {
        const val MIN_PERSONAL_FEED_QUERY_LENGTH = 2
    }
}
