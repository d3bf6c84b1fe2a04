/*
 * Builds a click handler that saves a Matrix message's media as a download on a background
 * dispatcher and reports the result through an optional notice. The shared saving flag is set
 * before the coroutine starts and cleared in finally, so it resets on every outcome, including
 * cancellation.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.platform.saveBackofficeDownload
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun MatrixFileSaverLaunch(
    message: MatrixMessage,
    notice: MatrixCopyNotice?,
    savedText: String,
    failedText: String,
    viewModel: MatrixVM,
    copyScope: CoroutineScope,
    downloadTitle: String,
    savingDelegate: MutableState<Boolean>,
): () -> Unit = {
    savingDelegate.value = true
    copyScope.launch {
        // The file name prefers a non-blank fileName, then content, then id; for example, blank
        // content, no fileName and id "m1" give "m1".
        val fallbackName = message.content.ifBlank { message.id }
        val fileName = message.fileName?.takeIf { it.isNotBlank() } ?: fallbackName
        val saved = try {
            withContext(Dispatchers.Default) {
                // When no media bytes come back, the result is FAILED and no save is attempted.
                matrixMessageMediaBytes(viewModel, message, true)?.let { bytes ->
                    saveBackofficeDownload(
                        bytes,
                        fileName,
                        backofficeMimeTypeFor(fileName),
                        downloadTitle,
                    )
                } ?: BackofficeDownloadResult.FAILED
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being reported as a failed save.
            throw e
        } catch (_: Exception) {
            BackofficeDownloadResult.FAILED
        } finally {
            savingDelegate.value = false
        }
        // A CANCELLED result shows no notice, and any result other than SAVED shows failedText
        // with success false.
        if (saved != BackofficeDownloadResult.CANCELLED) {
            val success = saved == BackofficeDownloadResult.SAVED
            notice?.show(
                when {
                    success -> savedText
                    else -> failedText
                },
                success,
            )
        }
    }
}
