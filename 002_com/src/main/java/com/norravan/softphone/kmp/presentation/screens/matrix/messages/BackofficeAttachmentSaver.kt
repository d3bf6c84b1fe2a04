/*
 * Saves one message's attachment off the main thread, maps every outcome to a download result,
 * resets the caller's saving flag and reports success or failure through an optional notice.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the attachment of [message] on [Dispatchers.Default], clears [saving] once done and,
 * unless the download was cancelled, shows the outcome through [notice].
 */
internal suspend fun saveAttachment(
    message: MatrixMessage,
    notice: MatrixCopyNotice?,
    savedText: String,
    failedText: String,
    viewModel: MatrixVM,
    downloadTitle: String,
    saving: MutableState<Boolean>,
) {
    // A null or blank file name falls back to the message id, so the download always gets a
    // non-empty name.
    val fileName = message.fileName?.takeIf { it.isNotBlank() } ?: message.id
    val result = try {
        withContext(Dispatchers.Default) {
            // A null result from the download overload counts as FAILED.
            saveAttachment(viewModel, message, fileName, downloadTitle) ?: BackofficeDownloadResult.FAILED
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being reported as a failed
        // save.
        throw e
    } catch (e: Exception) {
        BackofficeDownloadResult.FAILED
    } finally {
        // Runs on every path, including cancellation, so the saving flag never stays set.
        saving.value = false
    }
    // A CANCELLED result shows no notice; SAVED passes savedText with true, anything else
    // failedText with false.
    if (result != BackofficeDownloadResult.CANCELLED) {
        notice?.show(if (result == BackofficeDownloadResult.SAVED) savedText else failedText, result == BackofficeDownloadResult.SAVED)
    }
}
