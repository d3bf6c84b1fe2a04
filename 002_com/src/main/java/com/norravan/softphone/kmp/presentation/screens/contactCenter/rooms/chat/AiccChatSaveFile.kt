package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that saves the file through `saveFile`, reporting the outcome
 * on the notice with the given labels.
 */
internal class AiccChatSaveFile(
    private val vm: AiccChatVM, private val file: AiccMatrixFile,
    private val notice: MatrixCopyNotice, private val savedLabel: String, private val saveFailed: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used. saveFile is called directly, so the block finishes only when
     * saveFile returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        saveFile(vm, file, notice, savedLabel, saveFailed)
    }
}
