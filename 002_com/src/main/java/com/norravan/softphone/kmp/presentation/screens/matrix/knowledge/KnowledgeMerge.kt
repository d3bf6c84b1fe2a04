/*
 * Pairs a list of RoomKnowledgeItem with an optional nextCursor, compared by value.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

data class KnowledgeMerge(
    val items: List<RoomKnowledgeItem>,
    val nextCursor: String?,
)
