/*
 * Binds one item to the view model as a callback that passes the item's id to openEntry.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

internal class OpenEntryAction(
    private val vm: RoomKnowledgeVM,
    private val item: RoomKnowledgeItem
) : () -> Unit {
    override fun invoke() {
        vm.openEntry(item.id)
    }
}
