/*
 * Wraps the image-adding step as a reusable callback object. The constructor captures the shared
 * editor state, and each call with a list of picked files forwards all of it to addImages.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile

internal class AiccKnowledgeAddImagesAction(
    private val actions: AiccKnowledgeActions,
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val contentDelegate: MutableState<TextFieldValue>,
    private val imageWord: String,
    private val rejectedDelegate: MutableState<Boolean>,
) : (List<BackofficeLocalFile>) -> Unit {
    /**
     * Every call passes the same captured drafts list and state holders, so any changes addImages
     * makes to them are visible to whoever else holds those objects.
     */
    override fun invoke(files: List<BackofficeLocalFile>) = addImages(
        actions,
        drafts,
        contentDelegate,
        imageWord,
        rejectedDelegate,
        files
    )
}
