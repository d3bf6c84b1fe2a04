/*
 * Implements the email repository on top of [AiccEmailApi], turning each API result into a
 * core-model result. Seven of the eight methods pass the API result to `decode` with a serializer.
 * Signature and image upload add a mapping step after decoding. Attachment skips decoding and
 * builds file content straight from the binary body. Each mapping step runs only on success, keeps
 * the HTTP code and returns any failure unchanged. The class holds no state beyond the injected
 * api and json.
 */
package com.norravan.softphone.core_data.aicc.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftInput
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftSeed
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core.model.aicc.email.AiccEmailThread
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.core.model.aicc.email.AiccEmailView
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.repository.AiccEmailRepository
import com.norravan.softphone.core_data.aicc.AiccBinaryBody
import com.norravan.softphone.core_data.aicc.rooms.decode
import com.norravan.softphone.core_data.aicc.rooms.fileNameOf
import kotlinx.serialization.json.Json

/**
 * [AiccEmailRepository] backed by [AiccEmailApi]. JSON responses are decoded with [json]
 * and mapped to `core-model` types.
 */
class AiccEmailRepositoryImpl(
    private val api: AiccEmailApi,
    private val json: Json,
) : AiccEmailRepository {

    override suspend fun email(emailId: String): AiccResult<AiccEmailView> {
        return api.email(emailId).decode(json, AiccEmailView.serializer())
    }

    override suspend fun thread(emailId: String): AiccResult<AiccEmailThread> {
        return api.thread(emailId).decode(json, AiccEmailThread.serializer())
    }

    override suspend fun attachment(
        attachmentId: String,
        download: Boolean,
    ): AiccResult<AiccFileContent> {
        // The attachment response is binary, so it is not decoded as JSON; `download` is forwarded
        // to the API untouched.
        val result = api.attachment(attachmentId, download)
        // On success the binary body is turned into [AiccFileContent] by [content], reusing the
        // HTTP code of the response.
        return when (result) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, content(result.value))
            is AiccResult.Failure -> result
        }
    }

    override suspend fun replySeed(
        emailId: String,
        mode: AiccEmailReplyMode,
    ): AiccResult<AiccEmailDraftSeed> {
        return api.replySeed(emailId, mode).decode(json, AiccEmailDraftSeed.serializer())
    }

    override suspend fun signature(connectorId: String): AiccResult<String> {
        // The signature arrives wrapped in a DTO, and only its `html` field reaches callers.
        val result = api.signature(connectorId).decode(json, AiccEmailSignatureDto.serializer())
        return when (result) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, result.value.html)
            is AiccResult.Failure -> result
        }
    }

    override suspend fun createDraft(input: AiccEmailDraftInput): AiccResult<AiccEmailView> {
        return api.createDraft(input).decode(json, AiccEmailView.serializer())
    }

    override suspend fun updateDraft(
        draftId: String,
        input: AiccEmailDraftInput,
    ): AiccResult<AiccEmailView> {
        return api.updateDraft(draftId, input).decode(json, AiccEmailView.serializer())
    }

    override suspend fun uploadImage(file: AiccFileUpload): AiccResult<AiccEmailUpload> {
        // The upload sends the file name, MIME type and raw bytes taken from [AiccFileUpload], and
        // the JSON reply is decoded into a DTO first.
        val result = api.upload(file.fileName, file.mimeType, file.bytes)
            .decode(json, AiccEmailUploadDto.serializer())
        return when (result) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, result.value.toDomain())
            is AiccResult.Failure -> result
        }
    }

    /** Builds file content from a binary response; the file name comes from Content-Disposition when present. */
    private fun content(body: AiccBinaryBody): AiccFileContent = AiccFileContent(
        body.bytes,
        body.contentType,
        body.contentDisposition?.let(::fileNameOf),
    )
}
