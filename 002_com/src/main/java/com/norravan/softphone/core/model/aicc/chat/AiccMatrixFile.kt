package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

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

/**
 * Matrix content for a stored file: msgtype by [AiccMatrixFile.kind], [caption] as the body (the
 * file name when blank), the standard `filename`/`info` fields and the stored file under
 * [AiccChatFields.MATRIX_FILE] with the stored-file field names.
 */
fun matrixFileContent(file: AiccMatrixFile, caption: String): JsonObject = buildJsonObject {
    put("msgtype", file.kind.msgtype)
    put("body", caption.ifBlank { file.fileName })
    put("filename", file.fileName)
    putJsonObject("info") {
        put("mimetype", file.mimeType)
        put("size", file.sizeBytes)
    }
    putJsonObject(AiccChatFields.MATRIX_FILE) {
        put("fileId", file.fileId)
        put("fileName", file.fileName)
        put("mimeType", file.mimeType)
        put("sizeBytes", file.sizeBytes)
        put("kind", file.kind.wire)
    }
}
