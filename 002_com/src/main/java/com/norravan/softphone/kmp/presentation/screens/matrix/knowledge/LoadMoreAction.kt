/*
 * A no-argument callback that calls loadMore on the view model each time it runs.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

private class LoadMoreAction(private val vm: RoomKnowledgeVM) : () -> Unit {
    override fun invoke() = vm.loadMore()
}
