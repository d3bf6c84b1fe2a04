/*
 * Decodes a file content's bytes into a Compose ImageBitmap through the platform decodeImageBitmap
 * function.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.graphics.ImageBitmap
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.kmp.platform.decodeImageBitmap

/** Dekode bytes gambar → [ImageBitmap] (lapis platform). */
private class AiccEmailPictureBitmap(
    private val content: AiccFileContent) {
    /**
     * The nullable result comes straight from the platform decoder.
     */
    suspend operator fun invoke(): ImageBitmap? = decodeImageBitmap(content.bytes)
}
