/*
 * Adapts an entity form close request into a no-argument callback for entityRequestClose. Busy and
 * dirty are fixed when the instance is built, while confirmCloseState stays a live state holder.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState

internal class AiccKnowledgeEntityFormCloseAction(
    private val busy: Boolean,
    private val dirty: Boolean,
    private val actions: AiccKnowledgeActions,
    private val confirmCloseState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        entityRequestClose(
            busy = busy,
            dirty = dirty,
            actions = actions,
            confirmCloseState = confirmCloseState,
        )
    }
}
