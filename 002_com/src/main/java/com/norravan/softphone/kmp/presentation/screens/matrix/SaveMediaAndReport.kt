/*
 * Saves media bytes through the platform download helper on Dispatchers.Default and reports the
 * outcome in three Compose state flags.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.platform.saveBackofficeDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMediaAndReport(
    mediaBytes: ByteArray,
    fileName: String,
    mimeType: String,
    downloadTitle: String,
    saving: MutableState<Boolean>,
    saved: MutableState<Boolean>,
    saveFailed: MutableState<Boolean>,
) {
    try {
        val result = withContext(Dispatchers.Default) {
            saveBackofficeDownload(
                mediaBytes,
                fileName,
                mimeType,
                downloadTitle,
            )
        }
        // Any result other than SAVED or FAILED leaves both flags false.
        saved.value = result == BackofficeDownloadResult.SAVED
        saveFailed.value = result == BackofficeDownloadResult.FAILED
    } finally {
        // Cleared even when saving throws, so saving never stays true.
        saving.value = false
    }
}
