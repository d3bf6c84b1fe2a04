/*
 * Handles key events for the knowledge form. It builds a close action and a save action from
 * captured state and hands both, with the event, to formKeys.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.text.input.TextFieldValue

internal class AiccKnowledgeKeyHandler(
    private val busy: Boolean,
    private val dirty: Boolean,
    private val actions: AiccKnowledgeActions,
    private val confirmCloseDelegate: MutableState<Boolean>,
    private val canSave: Boolean,
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val titleDelegate: MutableState<String>,
    private val contentDelegate: MutableState<TextFieldValue>,
) : (KeyEvent) -> Boolean {
    /**
     * Both actions are rebuilt on every key event from the values captured at construction, so
     * busy, dirty and canSave stay as they were when this handler was made. The Boolean from
     * formKeys is returned unchanged.
     */
    override fun invoke(event: KeyEvent): Boolean = formKeys(
        event,
        AiccKnowledgeRequestCloseAction(busy, dirty, actions, confirmCloseDelegate),
        AiccKnowledgeSaveAction(canSave, actions, drafts, titleDelegate, contentDelegate),
    )
}
