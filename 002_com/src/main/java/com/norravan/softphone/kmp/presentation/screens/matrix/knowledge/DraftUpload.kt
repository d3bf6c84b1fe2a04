package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeImage

/** Upload state of an image attached to a draft. */
sealed interface DraftUpload {
    data object Uploading : DraftUpload
    /**
     * Only Done carries the uploaded image; Uploading and Failed hold no data.
     */
    data class Done(val image: RoomKnowledgeImage) : DraftUpload
    data object Failed : DraftUpload
}
