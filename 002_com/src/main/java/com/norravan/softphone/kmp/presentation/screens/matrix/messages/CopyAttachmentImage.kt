package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies the image's bytes to the system clipboard, surfacing a brief result notice. */
internal suspend fun copyAttachmentImage(
    notice: MatrixCopyNotice?,
    copiedLabel: String,
    failedLabel: String,
    viewModel: MatrixVM,
    message: MatrixMessage,
) {
    // 'withContext' suspends the current coroutine until the given block returns its value
    val success = withContext(Dispatchers.Default){
        val bytes = attachmentBytes(viewModel, message)
        if (bytes != null) {
            copyImageToClipboard(bytes)
        }else {
            // Unavailable bytes count as a failure, so the failed label is shown.
            false
        }
    }
    // A null notice means the result is dropped without any feedback.
    notice?.show(if (success) copiedLabel else failedLabel, success)
}
