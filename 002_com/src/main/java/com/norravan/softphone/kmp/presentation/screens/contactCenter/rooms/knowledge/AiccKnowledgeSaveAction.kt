/*
 * Wraps save as a no-argument callback carrying the canSave flag, the draft images, the title
 * state and the content state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

internal class AiccKnowledgeSaveAction(
    private val canSave: Boolean,
    private val actions: AiccKnowledgeActions,
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val titleDelegate: MutableState<String>,
    private val contentDelegate: MutableState<TextFieldValue>,
) : () -> Unit {
    /**
     * canSave is read as it was at construction. The state holders and list are shared references,
     * so save reads their current values.
     */
    override fun invoke() = save(
        canSave,
        actions,
        drafts,
        titleDelegate,
        contentDelegate
    )
}
