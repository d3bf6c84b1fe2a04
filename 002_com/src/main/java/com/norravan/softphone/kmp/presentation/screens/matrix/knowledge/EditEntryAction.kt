/*
 * Binds one item to the view model as a callback that opens the editor with an Edit target built
 * from the item's id and false.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

internal class EditEntryAction(
    private val vm: RoomKnowledgeVM,
    private val item: RoomKnowledgeItem
) : () -> Unit {
    override fun invoke() {
        vm.openEditor(KnowledgeEditorTarget.Edit(item.id, false))
    }
}
