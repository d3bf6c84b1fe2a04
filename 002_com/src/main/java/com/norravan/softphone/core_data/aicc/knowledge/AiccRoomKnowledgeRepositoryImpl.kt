package com.norravan.softphone.core_data.aicc.knowledge

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailAttachment
import com.norravan.softphone.core.model.aicc.knowledge.AiccImageRef
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeKind
import com.norravan.softphone.core.model.aicc.knowledge.AiccRoomKnowledgeDraft
import com.norravan.softphone.core.model.aicc.knowledge.AiccRoomKnowledgeEntry
import com.norravan.softphone.core.model.aicc.knowledge.AiccRoomKnowledgePage
import com.norravan.softphone.core.repository.AiccEmailRepository
import com.norravan.softphone.core.repository.aicc.knowledge.AiccRoomKnowledgeRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import kotlin.coroutines.cancellation.CancellationException

// Upper bound for images downloaded from the markdown store.
private const val IMAGE_VIEW_MAX_BYTES = 12L * 1024 * 1024

val aiccRoomKnowledgeDataModule: Module = module {
    // This is a factory, so each resolution builds a new Api and transport. The single repository
    // below keeps the one it got first.
    factory {
        AiccRoomKnowledgeApi(
            AiccTransport(
                get<HttpClient>(named("aiccClient")),
                "https://ai-contactcenter.example",
                get<Json>(),
                get<AiccSessionMonitor>(),
            ),
        )
    }
    single<AiccRoomKnowledgeRepository> {
        AiccRoomKnowledgeRepositoryImpl(
            get(),
            get(),
            getOrNull(named("genericClient")),
        )
    }
}

internal class AiccRoomKnowledgeRepositoryImpl(
    private val api: AiccRoomKnowledgeApi,
    private val emailRepository: AiccEmailRepository,
    private val genericClient: HttpClient?,
) : AiccRoomKnowledgeRepository {
    override suspend fun page(
        roomId: String,
        cursor: String?,
        limit: Int,
    ): AiccResult<AiccRoomKnowledgePage> =
        api.page(roomId, cursor?.takeIf { it.isNotEmpty() }, limit)
            .map { body ->
                val page = body.decodeOrNull<AiccRoomKnowledgePageDto>()
                // If the body does not decode as a page, items are empty and next_cursor is read
                // straight from the JSON.
                AiccRoomKnowledgePage(
                    items = (page?.items ?: emptyList()).map { it.toDomain() },
                    nextCursor = page?.nextCursor ?: body.str("next_cursor"),
                )
            }

    override suspend fun entry(
        roomId: String,
        entryId: String,
    ): AiccResult<AiccRoomKnowledgeEntry> =
        api.entry(roomId, entryId).map { body -> body.toKnowledgeEntry() }

    override suspend fun create(
        roomId: String,
        kind: AiccKnowledgeKind,
        title: String,
        body: String,
    ): AiccResult<AiccRoomKnowledgeEntry> =
        api.create(roomId, kind.wireValue, title, body).map { resp -> resp.toKnowledgeEntry() }

    override suspend fun update(draft: AiccRoomKnowledgeDraft): AiccResult<AiccRoomKnowledgeEntry> =
        api.update(
            roomId = draft.roomId,
            entryId = draft.entryId,
            version = draft.ifMatchVersion,
            title = draft.title,
            body = draft.body,
        ).map { resp -> resp.toKnowledgeEntry() }

    override suspend fun delete(roomId: String, entryId: String): AiccResult<Unit> =
        api.delete(roomId, entryId).map {}

    override suspend fun loadImageBytes(ref: AiccImageRef): AiccResult<AiccEmailAttachment> {
        // Markdown-store refs are fetched over HTTP. Every other ref is loaded through the email
        // repository by objectId.
        return if (ref.isMarkdownStore) {
            return loadMarkdownStoreImageBytes(ref)
        } else {
            emailRepository.load(ref.objectId)
        }
    }

    private suspend fun loadMarkdownStoreImageBytes(ref: AiccImageRef): AiccResult<AiccEmailAttachment> {
        val baseUrl = ref.storeBaseUrl.trim().trimEnd('/')
        if (ref.objectId.isBlank() || baseUrl.isEmpty()) {
            return AiccResult.Failure(AiccFailure.InvalidPayload("invalid_image_ref"))
        }
        // An empty mimeType skips this check, so only a declared, unaccepted type is rejected.
        if (ref.mimeType.isNotEmpty() && !isAcceptedImageMimeType(ref.mimeType)) {
            return AiccResult.Failure(AiccFailure.InvalidPayload("unsupported_mime_type"))
        }

        val url = "$baseUrl/internal/v1/objects/${ref.objectId.trim()}"
        return try {
            val client = genericClient ?: return AiccResult.Failure(AiccFailure.InvalidConfig)
            val response = client.get(url)
            // A non-2xx status maps to Unknown with the code, such as "image_http_404".
            if (!response.status.isSuccess()) {
                return AiccResult.Failure(
                    AiccFailure.Unknown("image_http_${response.status.value}"),
                )
            }
            val length = response.headers.parseContentLength()
            // A missing Content-Length counts as too large, so the size is known before the body
            // is read. The limit is 12 × 1024 × 1024 = 12,582,912 bytes.
            if (length == null || length > IMAGE_VIEW_MAX_BYTES) {
                return AiccResult.Failure(AiccFailure.PayloadTooLarge)
            }

            val bytes = response.body<ByteArray>()

            AiccResult.Success(
                AiccEmailAttachment(
                    bytes = bytes,
                    diskUri = "",
                    contentType = response.headers[HttpHeaders.ContentType] ?: ref.mimeType,
                    contentLength = length,
                ),
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of reporting
            // ProviderUnavailable.
            throw error
        } catch (_: Exception) {
            // Every other failure, including network errors and body read errors, becomes
            // ProviderUnavailable.
            AiccResult.Failure(AiccFailure.ProviderUnavailable)
        }
    }
}
