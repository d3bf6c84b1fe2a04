package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry

/**
 * State of the newest-first knowledge list, including well-separated
 * first-page and "load more" failures.
 */
@Immutable
public data class AiccKnowledgeListState(
    val status: AiccKnowledgeListStatus = AiccKnowledgeListStatus.LOADING,
    val entries: List<AiccKnowledgeEntry> = emptyList(),
    val nextCursor: String? = null,
    val loadingMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val refreshFailed: Boolean = false,
) {
    /** True while AICC reports another cursor page. */
    public val hasMore: Boolean get() = nextCursor != null
}
