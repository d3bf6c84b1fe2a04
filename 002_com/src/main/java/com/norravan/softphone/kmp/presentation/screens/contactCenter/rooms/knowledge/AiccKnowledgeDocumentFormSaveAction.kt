/*
 * Packages the document form's save inputs into a no-argument callback for documentSave. canSave
 * is a plain Boolean fixed at construction, so a new instance is needed when it changes. The
 * title, content and draft-image states are live holders passed through.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

internal class AiccKnowledgeDocumentFormSaveAction(
    private val canSave: Boolean,
    private val actions: AiccKnowledgeActions,
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val titleState: MutableState<String>,
    private val contentState: MutableState<TextFieldValue>,
) : () -> Unit {

    override fun invoke() {
        documentSave(
            canSave = canSave,
            actions = actions,
            drafts = drafts,
            titleState = titleState,
            contentState = contentState,
        )
    }
}
