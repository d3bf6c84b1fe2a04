/*
 * A no-argument callback that calls retry on the given view model.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

private class KnowledgeRetryAction(
    private val vm: RoomKnowledgeVM
) : () -> Unit {
    override fun invoke() = vm.retry()
}
