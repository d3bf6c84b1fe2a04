package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.platform.saveMediaToDownloads
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixBitmapCache
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Картинка по fileId: из кэша, иначе скачать, декодировать и положить в кэш. */
private suspend fun loadImage(vm: AiccChatVM, fileId: String): ImageBitmap? {
    // The "aicc:" prefix keeps these entries apart from other keys in the shared
    // MatrixBitmapCache.
    val key = "aicc:$fileId"
    MatrixBitmapCache.get(key)?.let { return it }
    val res = runCatching { vm.download(fileId, false) }.getOrNull()
    val bytes = (res as? AiccResult.Success)?.value?.bytes ?: return null
    // Decoding runs on Dispatchers.Default. A failed download or decode returns null without
    // caching, so the next call tries again.
    val bmp = withContext(Dispatchers.Default) { runCatching { bytes.decodeImageBitmap() }.getOrNull() } ?: return null
    MatrixBitmapCache.put(key, bmp)
    return bmp
}

/** Скачать файл и сохранить в загрузки. Результат показывается через [notice]. */
internal suspend fun saveFile(
    vm: AiccChatVM,
    file: AiccMatrixFile,
    notice: MatrixCopyNotice?,
    savedLabel: String,
    failedLabel: String,
) {
    // A thrown error and a non-Success result both end in the failure notice.
    val content = (runCatching { vm.download(file.fileId, true) }.getOrNull() as? AiccResult.Success)
        ?.value
    val path = content?.let {
        withContext(Dispatchers.Default) { saveMediaToDownloads(it.bytes, file.fileName, file.mimeType) }
    }
    // The path is appended to savedLabel as is.
    if (path != null) notice?.show(savedLabel + path) else notice?.show(failedLabel, false)
}
