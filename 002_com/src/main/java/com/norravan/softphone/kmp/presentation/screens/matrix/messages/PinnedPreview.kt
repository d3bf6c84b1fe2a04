package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage

/** What the pinned bar shows for one pinned id: still loading, the message, deleted, or not a message. */
sealed class PinnedPreview {
    data object Loading : PinnedPreview()
    data class Found(val message: MatrixMessage) : PinnedPreview()
    data object Deleted : PinnedPreview()
    data object Unavailable : PinnedPreview()
}
