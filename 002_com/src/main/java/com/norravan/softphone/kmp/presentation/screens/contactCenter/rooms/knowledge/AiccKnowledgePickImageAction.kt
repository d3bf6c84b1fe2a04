/*
 * Exposes image picking as a no-argument callback. It forwards a coroutine scope, the file picker
 * helper and the shared editor state to pickImage.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper

import kotlinx.coroutines.CoroutineScope

/**
 * Takes the same state as AiccKnowledgeAddImagesAction, plus the scope and picker that pickImage
 * needs to obtain files before images can be added.
 */
internal class AiccKnowledgePickImageAction(
    private val scope: CoroutineScope,
    private val picker: FilePickerHelper,
    private val actions: AiccKnowledgeActions,
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val contentDelegate: MutableState<TextFieldValue>,
    private val imageWord: String,
    private val rejectedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = pickImage(
        scope,
        picker,
        actions,
        drafts,
        contentDelegate,
        imageWord,
        rejectedDelegate
    )
}
