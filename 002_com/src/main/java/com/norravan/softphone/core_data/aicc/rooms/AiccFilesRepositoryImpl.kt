/*
 * Turns file API calls into repository results: uploads, icon uploads and metadata lookups decode
 * the API reply with the shared Json into model types, while delete and download reshape a
 * successful result and pass a failure through unchanged. Each method makes one API call and keeps
 * no state, so calls need no particular order.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFile
import com.norravan.softphone.core.model.aicc.rooms.AiccUploadedIcon
import com.norravan.softphone.core.repository.AiccFilesRepository
import kotlinx.serialization.json.Json

/**
 * [AiccFilesRepository] over [AiccFilesApi].
 */
class AiccFilesRepositoryImpl(
    private val api: AiccFilesApi,
    private val json: Json,
) : AiccFilesRepository {

    override suspend fun upload(file: AiccFileUpload): AiccResult<AiccStoredFile> =
        api.upload(file.fileName, file.mimeType, file.bytes).decode(json, AiccStoredFile.serializer())

    override suspend fun metadata(fileId: String): AiccResult<AiccStoredFile> =
        api.metadata(fileId).decode(json, AiccStoredFile.serializer())

    /**
     * Keeps the HTTP code of a success but drops its payload, so callers learn only whether the
     * delete succeeded.
     */
    override suspend fun delete(fileId: String): AiccResult<Unit> =
        when (val result = api.delete(fileId)) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, Unit)
            is AiccResult.Failure -> result
        }

    override suspend fun download(fileId: String, asAttachment: Boolean): AiccResult<AiccFileContent> {
        val result = api.content(fileId, asAttachment)
        return when (result) {
            is AiccResult.Success -> {
                val body = result.value
                // The file name comes from the Content-Disposition value via fileNameOf only when
                // that header is present, and otherwise stays null.
                AiccResult.Success(
                    result.httpCode,
                    AiccFileContent(
                        bytes = body.bytes,
                        mimeType = body.contentType,
                        fileName = body.contentDisposition?.let(::fileNameOf),
                    ),
                )
            }
            is AiccResult.Failure -> result
        }
    }

    /**
     * Sends the same fields as upload, but decodes the reply as an icon.
     */
    override suspend fun uploadIcon(file: AiccFileUpload): AiccResult<AiccUploadedIcon> =
        api.uploadIcon(file.fileName, file.mimeType, file.bytes).decode(json, AiccUploadedIcon.serializer())
}
