package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.model.aicc.connectors.AiccGroupsFieldView

/**
 * Saves the widget through [editor], passing the current groups from [state].
 */
internal suspend fun saveAiccWidget(
	editor: AiccWidgetEditor,
	state: AiccConnectorsState,
	groupsView: AiccGroupsFieldView,
	aiShown: Boolean,
) {
	// Groups are read from state at call time; other arguments pass through unchanged.
	editor.save(state.groups, groupsView, aiShown)
}
