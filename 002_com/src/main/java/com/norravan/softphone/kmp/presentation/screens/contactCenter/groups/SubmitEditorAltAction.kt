/*
 * A zero-argument callback that also calls actions.submitEditor(), just as SubmitEditorAction
 * does.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

private class SubmitEditorAltAction(
    private val actions: AiccGroupsActions,
) : () -> Unit {
    override fun invoke() = actions.submitEditor()
}
