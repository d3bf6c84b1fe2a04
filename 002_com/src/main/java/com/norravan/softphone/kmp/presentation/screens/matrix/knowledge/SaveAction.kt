/*
 * Wraps save as a no-argument callback that holds its model, saving flag, draft, view model and
 * target.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Saves the edited document. */
internal class SaveAction(
    private val model: DocumentEditorModel,
    private val saving: Boolean,
    private val draft: KnowledgeDraftHandle,
    private val vm: RoomKnowledgeVM,
    private val target: KnowledgeEditorTarget,
) : () -> Unit {
    /**
     * The saving flag stays as captured.
     */
    override fun invoke() = save(model, saving, draft, vm, target)
}
