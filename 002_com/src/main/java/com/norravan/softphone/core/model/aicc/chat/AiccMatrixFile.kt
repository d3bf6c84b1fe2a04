package com.norravan.softphone.core.model.aicc.chat

/**
 * A file reference with its describing fields (name, MIME type, size and kind). No bytes ride here.
 */
data class AiccMatrixFile(
    val fileId: String,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val kind: AiccMatrixFileKind,
)
