/*
 * Binds one item to the view model as a no-argument callback that hands that item to askArchive.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem

internal class ArchiveEntryAction(
    private val vm: RoomKnowledgeVM,
    private val item: RoomKnowledgeItem
) : () -> Unit {
    override fun invoke() {
        vm.askArchive(item)
    }
}
