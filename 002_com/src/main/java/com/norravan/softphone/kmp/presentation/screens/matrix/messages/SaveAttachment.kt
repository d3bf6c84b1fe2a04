package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.platform.saveBackofficeDownload
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeMimeTypeFor

/** Saves an attachment's bytes through the platform download saver; null if the bytes are unavailable. */
internal suspend fun saveAttachment(viewModel: MatrixVM, message: MatrixMessage, name: String, downloadTitle: String): BackofficeDownloadResult? {
    // Only this path passes forSave = true; copy and play use the default.
    val bytes = attachmentBytes(viewModel, message, forSave = true) ?: return null
    // The guess uses the caller-supplied name, not message.fileName.
    val mimeType = message.mimeType ?: backofficeMimeTypeFor(name, null)
    return saveBackofficeDownload(bytes, name, mimeType, downloadTitle)
}
