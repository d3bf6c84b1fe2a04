/*
 * Saves file bytes to downloads under a given name, returning the platform's resulting path or
 * null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.kmp.platform.saveMediaToDownloads

internal class AiccFileSavePath(
    private val content: AiccFileContent,
    private val name: String) {
    /**
     * A missing mime type falls back to application/octet-stream.
     */
    suspend operator fun invoke(): String? = saveMediaToDownloads(content.bytes, name, content.mimeType ?: "application/octet-stream")
}
