package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

// Reference to AiccGroupsActions.onNameChange for the group name field.
private class NameChangeAction(
    private val actions: AiccGroupsActions,
) : (String) -> Unit {
    /**
     * Passes the field text through unchanged, with no trimming or checks here.
     */
    override fun invoke(name: String) = actions.onNameChange(name)
}
