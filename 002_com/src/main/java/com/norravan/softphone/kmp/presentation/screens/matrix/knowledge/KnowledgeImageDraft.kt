package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** An image attached in the composer, with observable upload state and progress. */
@Stable
internal class KnowledgeImageDraft(
    val id: String,
    val name: String,
    val mimeType: String,
    val bytes: ByteArray,
) {
    /**
     * Every draft starts as Uploading; both fields are Compose state, so changes recompose
     * whatever reads them.
     */
    var upload: DraftUpload by mutableStateOf(DraftUpload.Uploading)
    /** Upload progress, starting at 0f. */
    var progress by mutableStateOf(0f)
}
