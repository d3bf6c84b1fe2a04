/*
 * Adapts a document form close request into a no-argument callback for documentRequestClose. Busy
 * and dirty are fixed when the instance is built, so a changed flag needs a new instance.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState

internal class AiccKnowledgeDocumentFormCloseAction(
    private val busy: Boolean,
    private val dirty: Boolean,
    private val actions: AiccKnowledgeActions,
    private val confirmCloseState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        documentRequestClose(
            busy = busy,
            dirty = dirty,
            actions = actions,
            confirmCloseState = confirmCloseState,
        )
    }
}
