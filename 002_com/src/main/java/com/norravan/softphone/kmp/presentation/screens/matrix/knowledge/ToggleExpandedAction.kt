package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Toggles the editor's expanded state. */
internal class ToggleExpandedAction(
    private val model: DocumentEditorModel,
) : () -> Unit {
    /**
     * Delegates to toggleExpanded with the model given at construction.
     */
    override fun invoke() = toggleExpanded(model)
}
