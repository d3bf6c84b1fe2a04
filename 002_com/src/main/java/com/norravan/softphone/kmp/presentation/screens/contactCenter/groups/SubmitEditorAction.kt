/*
 * A callback object that calls actions.submitEditor() each time it is invoked.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

private class SubmitEditorAction(
    private val actions: AiccGroupsActions,
) : () -> Unit {
    override fun invoke() = actions.submitEditor()
}
