/*
 * Plays a message attachment through the platform video player, loading its bytes off the main
 * thread and filling in a name and MIME type when the message lacks them.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.kmp.platform.playVideo
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeMimeTypeFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads an attachment's bytes through [attachmentBytes] and hands them to the
 * platform media player. */
internal suspend fun playAttachmentVideo(viewModel: MatrixVM, message: MatrixMessage) {
    withContext(Dispatchers.Default) {
        // When no bytes come back, the block returns early and nothing plays.
        val bytes = attachmentBytes(viewModel, message) ?: return@withContext
        val name = message.fileName ?: "image"
        val mimeType = message.mimeType ?: backofficeMimeTypeFor(name, null)
        playVideo(bytes, name, mimeType)
    }
}
