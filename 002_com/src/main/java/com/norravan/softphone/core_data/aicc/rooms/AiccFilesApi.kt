package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccBinaryBody
import com.norravan.softphone.core_data.aicc.AiccMultipartFile
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement

/**
 * Attachment and file routes of the connector. JSON results are decoded
 * leniently as a [JsonElement].
 */
class AiccFilesApi(private val transport: AiccTransport) {

    /** POST /connector-api/api/v1/attachments — upload an attachment. */
    suspend fun upload(fileName: String, mimeType: String, bytes: ByteArray): AiccResult<JsonElement> =
        transport.postMultipart(
            "/connector-api/api/v1/attachments",
            AiccMultipartFile(fieldName = "file", fileName = fileName, mimeType = mimeType, bytes = bytes),
            600_000L,
        )

    /** Attachment metadata. */
    suspend fun metadata(fileId: String): AiccResult<JsonElement> =
        transport.get(AiccRoomsPaths.attachment(fileId))

    /** Delete an attachment. */
    suspend fun delete(fileId: String): AiccResult<JsonElement> =
        transport.delete(AiccRoomsPaths.attachment(fileId))

    /** Raw attachment bytes (inline or `?download=1`). */
    suspend fun content(fileId: String, download: Boolean): AiccResult<AiccBinaryBody> =
        transport.getBytes(
            AiccRoomsPaths.attachmentContent(fileId),
            if (download) mapOf("download" to "1") else emptyMap(),
            600_000L,
        )

    /** POST /connector-api/api/v1/files — upload an icon. */
    suspend fun uploadIcon(fileName: String, mimeType: String, bytes: ByteArray): AiccResult<JsonElement> =
        transport.postMultipart(
            "/connector-api/api/v1/files",
            AiccMultipartFile(fieldName = "file", fileName = fileName, mimeType = mimeType, bytes = bytes),
        )
}
