package com.norravan.softphone.core_data.aicc.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import kotlinx.serialization.Serializable

@Serializable
data class AiccEmailUploadDto(
    val fileId: String,
    val fileName: String = "",
    val mimeType: String = "",
    val sizeBytes: Long = 0,
    val attachment: AiccStoredAttachmentDto,
) {
    /**
     * Decoding requires fileId and attachment, while the other fields fall back to their defaults
     * when absent.
     */
    fun toDomain(): AiccEmailUpload = AiccEmailUpload(
        fileId = fileId,
        fileName = fileName,
        mimeType = mimeType,
        sizeBytes = sizeBytes,
        url = attachment.uri,
    )
}
