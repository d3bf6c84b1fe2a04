/*
 * Packages the view editor's save as a suspend action whose arguments are all fixed when it is
 * built.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView

private class AiccViewSaveCommand(
    private val editor: AiccViewEditor,
    private val state: AiccConnectorsState,
    private val groupsView: AiccGroupsFieldView,
    private val aiShown: Boolean,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // The groups are read from the held state object only when the action runs.
        editor.save(state.groups, groupsView, aiShown)
    }
}
