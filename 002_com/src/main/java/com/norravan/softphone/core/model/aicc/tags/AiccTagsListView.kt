package com.norravan.softphone.core.model.aicc.tags

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * One value per state of the tag library's list body.
 *
 * - [Error]   → the list failed to load.
 * - [Loading] → the list is loading.
 * - [Empty]   → there are no tags.
 * - [NotFound]→ the search matched no tag.
 * - [Content] → one row per visible (filtered) tag.
 */
sealed interface AiccTagsListView {
    /** The library's own load failure. */
    data class Error(val failure: AiccFailure) : AiccTagsListView

    /**
     * Shown only when no failure is set, since Error is checked first.
     */
    data object Loading : AiccTagsListView

    /** No tags at all. */
    data object Empty : AiccTagsListView

    /** There ARE tags, but the filter matched none. */
    data object NotFound : AiccTagsListView

    /**
     * Reached only when at least one filtered tag is visible.
     */
    data object Content : AiccTagsListView
}
