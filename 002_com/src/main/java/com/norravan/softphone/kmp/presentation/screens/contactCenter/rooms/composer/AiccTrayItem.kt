package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile

/**
 * One file pending on the composer tray, tracked through [status]. [copy] moves it to a new
 * [status] together with its [file] or [problem], keeping the same [id].
 *
 * [previewBytes] holds the bytes for the tray thumbnail.
 */
@Immutable
class AiccTrayItem(
    val id: String,
    val name: String,
    val mimeType: String,
    val sizeBytes: Long,
    val status: AiccTrayStatus,
    val file: AiccMatrixFile? = null,
    val problem: AiccComposerProblem? = null,
    val previewBytes: ByteArray? = null,
) {
    /**
     * Only status, file and problem can change. An explicit null clears file or problem, while
     * leaving them out keeps the old values. The preview array reference passes through unchanged.
     */
    fun copy(
        status: AiccTrayStatus = this.status,
        file: AiccMatrixFile? = this.file,
        problem: AiccComposerProblem? = this.problem,
    ): AiccTrayItem = AiccTrayItem(id, name, mimeType, sizeBytes, status, file, problem, previewBytes)
}
