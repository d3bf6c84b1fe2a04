package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.platform.saveBackofficeDownload

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Enregistre via le port de download. `saved` ne passe à true que si
 *  l'enregistrement a réussi ; `saving` repasse à false dans tous les cas. */
internal suspend fun saveMediaDownload(
    bytes: ByteArray,
    fileName: String,
    mime: String,
    downloadTitle: String,
    savedState: MutableState<Boolean>,
    savingState: MutableState<Boolean>,
) {
    try {
        val ok = withContext(Dispatchers.Default) {
            saveBackofficeDownload(bytes, fileName, mime, downloadTitle)
        } == BackofficeDownloadResult.SAVED
        // Any result other than SAVED writes false, clearing an earlier true.
        savedState.value = ok
    } finally {
        // In finally so saving resets even when the save throws or the coroutine is cancelled.
        savingState.value = false
    }
}
