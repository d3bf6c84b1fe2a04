/*
 * Holds the criteria for narrowing and ordering a knowledge list, with an isActive check.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType

data class KnowledgeListFilter(
    val query: String = "",
    val types: Set<RoomKnowledgeType> = emptySet(),
    val authorKey: String? = null,
    val newestFirst: Boolean = true,
) {
    /**
     * Sort order is not counted, and a whitespace-only query counts as no query, so the defaults
     * give false.
     */
    val isActive: Boolean
        get() = query.isNotBlank() || types.isNotEmpty() || authorKey != null
}
