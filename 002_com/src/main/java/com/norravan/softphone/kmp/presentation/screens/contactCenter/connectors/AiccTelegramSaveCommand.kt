/*
 * Packages the Telegram editor's save as a suspend action whose state, groups view and AI flag are
 * fixed when it is built.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView

private class AiccTelegramSaveCommand(
    private val editor: AiccTelegramEditor,
    private val state: AiccConnectorsState,
    private val groupsView: AiccGroupsFieldView,
    private val aiShown: Boolean,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Groups come from the held state object at the moment the action runs.
        editor.save(state.groups, groupsView, aiShown)
    }
}
