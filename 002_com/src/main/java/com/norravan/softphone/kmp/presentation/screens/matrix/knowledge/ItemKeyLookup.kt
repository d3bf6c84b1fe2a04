/*
 * Turns a per-item key function into an index-based one, returning the key of the item at the
 * given position.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

private class ItemKeyLookup(
    private val key: (RoomKnowledgeItem) -> String,
    private val items: List<RoomKnowledgeItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
