/*
 * Turns a per-item content-type function into an index-based one by reading the item at that
 * position in items.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

private class ItemContentTypeLookup(
    private val contentType: (RoomKnowledgeItem) -> Any?,
    private val items: List<RoomKnowledgeItem>
) : (Int) -> Any? {
    /**
     * Any index outside items throws, since the list is read without a bounds check.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
