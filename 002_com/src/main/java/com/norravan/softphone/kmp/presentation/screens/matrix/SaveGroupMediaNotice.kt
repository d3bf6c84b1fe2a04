/*
 * Tries to save each attachment of a media group in turn on the default dispatcher, stopping
 * without any notice if the user cancels a save dialog. Afterwards it shows one notice that
 * reports success only when every item was saved.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.platform.saveBackofficeDownload
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.attachmentBytes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveGroupMediaNotice(
    copyNotice: MatrixCopyNotice?,
    groupMedia: List<MatrixMessage>,
    savedText: String,
    failedText: String,
    viewModel: MatrixVM,
    downloadTitle: String,
) {
    // Null when the user cancelled one of the save dialogs.
    val saved = withContext(Dispatchers.Default) {
        var completed = 0
        groupMedia.forEach { media ->
            val name = media.fileName?.takeIf { it.isNotBlank() } ?: media.id
            val result = attachmentBytes(viewModel, media, true)?.let { bytes ->
                val mimeType = media.mimeType ?: name.backofficeMimeTypeFor()
                saveBackofficeDownload(bytes, name, mimeType, downloadTitle)
            }
            // Missing bytes or any result other than SAVED or CANCELLED counts as a failure, but
            // the loop goes on to the next item.
            when (result) {
                BackofficeDownloadResult.SAVED -> completed += 1
                BackofficeDownloadResult.CANCELLED -> return@withContext null
                else -> Unit
            }
        }
        completed
    } ?: return
    // Example: 3 of 4 saved shows failedText with false; an empty group gives 0 == 0 and shows
    // savedText.
    copyNotice?.show(if (saved == groupMedia.size) savedText else failedText, saved == groupMedia.size)
}
