package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

// Reference to AiccGroupsActions.dismissEditor for the editor dialog.
private class DismissEditorAction(
    private val actions: AiccGroupsActions,
) : () -> Unit {
    /**
     * dismissEditor must return Unit for this override to satisfy the function type.
     */
    override fun invoke() = actions.dismissEditor()
}
