/*
 * Wraps requestClose as a no-argument callback whose four inputs are fixed when the action is
 * built.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.MutableState

/** Requests closing the editor. */
internal class RequestCloseAction(
    private val saving: Boolean,
    private val model: DocumentEditorModel,
    private val vm: RoomKnowledgeVM,
    private val confirmClose: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The saving flag stays as it was captured at construction.
     */
    override fun invoke() = requestClose(saving, model, vm, confirmClose)
}
