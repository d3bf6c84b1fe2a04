/*
 * Fetches a file, saves it to downloads, and reports the saved path or a failure message through
 * an optional notice.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class AiccEmailSaveAction(
    private val fetch: suspend () -> AiccResult<AiccFileContent>,
    private val notice: MatrixCopyNotice?,
    private val savedLabel: String,
    private val saveFailed: String,
    private val name: String) {
    suspend operator fun invoke() {
        val content = (fetch() as? AiccResult.Success)?.value
        // The save runs on Dispatchers.Default and is skipped when the fetch failed, leaving path
        // null.
        val path = content?.let { withContext(Dispatchers.Default) { AiccFileSavePath(it, name).invoke() } }
        // A failed fetch or a null path both show saveFailed, passing false.
        if (path != null) notice?.show("$savedLabel$path") else notice?.show(saveFailed, false)
    }
}
