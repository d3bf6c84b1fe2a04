/*
 * Turns the removal of one draft image into a callback that passes that image, the drafts list and
 * the content state to dropImage.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

internal class AiccKnowledgeDropImageAction(
    private val drafts: SnapshotStateList<AiccKnowledgeDraftImage>,
    private val contentDelegate: MutableState<TextFieldValue>,
) : (AiccKnowledgeDraftImage) -> Unit {
    /**
     * Only the image changes per call; the list and state are fixed at construction.
     */
    override fun invoke(draftImage: AiccKnowledgeDraftImage) = dropImage(
        drafts,
        contentDelegate,
        draftImage
    )
}
