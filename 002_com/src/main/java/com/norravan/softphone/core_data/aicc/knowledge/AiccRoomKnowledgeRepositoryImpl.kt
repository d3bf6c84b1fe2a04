/*
 * Wires up room knowledge access and adapts raw API results into domain results. The Koin module
 * builds the API over its own transport and gives the repository that API, the email repository
 * for uploads and an optional generic HTTP client for images. Each repository method calls one API
 * or upload method and parses success bodies through AiccRoomKnowledge. Failures pass through
 * unchanged. Images are fetched directly with the optional client rather than through the
 * transport.
 */
package com.norravan.softphone.core_data.aicc.knowledge

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.repository.AiccEmailRepository
import com.norravan.softphone.core.repository.aicc.knowledge.AiccRoomKnowledgeRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.HttpHeaders
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.norravan.softphone.core.model.aicc.aiccFailureOf
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgeEntry
import com.norravan.softphone.core.model.aicc.knowledge.AiccKnowledgePage
import com.norravan.softphone.core.model.aicc.knowledge.AiccRoomKnowledge
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException

val aiccRoomKnowledgeDataModule: Module = module {
    // As a factory, every injection creates a fresh API and transport. The repository below is a
    // single, so it keeps the one API it first receives.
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
    private val uploads: AiccEmailRepository,
    private val imageClient: HttpClient?,
) : AiccRoomKnowledgeRepository {
  /**
   * The parsed page is wrapped as success without a validity check, unlike the single-entry
   * methods.
   */
  override suspend fun page(
    roomId: String,
    cursor: String?,
    limit: Int,
  ): AiccResult<AiccKnowledgePage> =
    when (val out = api.page(roomId, cursor, limit)) {
      is AiccResult.Success ->
        AiccResult.Success(out.httpCode, AiccRoomKnowledge.pageOf(out.value))
      is AiccResult.Failure -> out
    }

  /**
   * If entryOf returns null, a 2xx reply becomes an Unexpected failure that keeps the reply's HTTP
   * code. The same mapping is repeated in create and update.
   */
  override suspend fun entry(roomId: String, entryId: String): AiccResult<AiccKnowledgeEntry> =
    when (val out = api.entry(roomId, entryId)) {
      is AiccResult.Success -> AiccRoomKnowledge.entryOf(out.value)
        ?.let { AiccResult.Success(out.httpCode, it) }
        ?: AiccResult.Failure(AiccFailure.Unexpected(out.httpCode, "invalid knowledge entry"))
      is AiccResult.Failure -> out
    }

  override suspend fun create(
    roomId: String,
    kind: RoomKnowledgeType,
    title: String,
    body: String,
  ): AiccResult<AiccKnowledgeEntry> =
    when (val out = api.create(roomId, kind.wire, title, body)) {
      is AiccResult.Success -> AiccRoomKnowledge.entryOf(out.value)
        ?.let { AiccResult.Success(out.httpCode, it) }
        ?: AiccResult.Failure(AiccFailure.Unexpected(out.httpCode, "invalid knowledge entry"))
      is AiccResult.Failure -> out
    }

  override suspend fun update(
    roomId: String,
    entryId: String,
    version: Int,
    title: String,
    body: String,
  ): AiccResult<AiccKnowledgeEntry> =
    when (val out = api.update(roomId, entryId, version, title, body)) {
      is AiccResult.Success -> AiccRoomKnowledge.entryOf(out.value)
        ?.let { AiccResult.Success(out.httpCode, it) }
        ?: AiccResult.Failure(AiccFailure.Unexpected(out.httpCode, "invalid knowledge entry"))
      is AiccResult.Failure -> out
    }

  override suspend fun delete(roomId: String, entryId: String): AiccResult<Unit> {
    val out = when (val raw = api.delete(roomId, entryId)) {
      is AiccResult.Success -> AiccResult.Success(raw.httpCode, Unit)
      is AiccResult.Failure -> raw
    }
    // A 404 counts as success: the entry is already gone. Every other outcome is reported as-is.
    return if (out is AiccResult.Failure && out.failure.httpCode == 404) {
      // Keeping 404 as the code lets a caller tell an entry that was already missing from one that
      // was just deleted.
      AiccResult.Success(404, Unit)
    } else {
      out
    }
  }

  /**
   * Only the uploaded file's url is kept from the upload result.
   */
  override suspend fun uploadImage(file: AiccFileUpload): AiccResult<String> =
    when (val out = uploads.uploadImage(file)) {
      is AiccResult.Success -> AiccResult.Success(out.httpCode, out.value.url)
      is AiccResult.Failure -> out
    }

  override suspend fun image(url: String): AiccResult<ByteArray> {
    // A missing client fails with a null HTTP code before the address is even checked.
    val client = imageClient
      ?: return AiccResult.Failure(
        AiccFailure.Unexpected(null, "images are not available"),
      )
    // Only https image addresses are fetched.
    if (!url.trim().startsWith("https://", ignoreCase = true)) {
      return AiccResult.Failure(AiccFailure.Unexpected(null, "unsupported image address"))
    }
    return try {
      val response = client.request(url.trim()) {
        method = HttpMethod.Get
        headers.append(HttpHeaders.Accept, "image/*")
      }
      val status = response.status.value
      // A missing or non-numeric Content-Length gives null, which skips the early size check and
      // leaves only the check on the downloaded bytes.
      val declared = response.headers[HttpHeaders.ContentLength]?.toLongOrNull()
      // Images larger than 12 MiB are rejected.
      when {
        // Status is tested first, so a non-2xx reply is mapped through aiccFailureOf and never
        // size-checked.
        status !in 200..299 ->
          AiccResult.Failure(aiccFailureOf(status, null))
        // 12_582_912 is 12 × 1024 × 1024. A declared length of 12_582_913 is rejected before the
        // body is read.
        declared != null && declared > 12_582_912L ->
          AiccResult.Failure(AiccFailure.Unexpected(status, "image too large"))
        else -> {
          // The whole body is read before its size is checked, which catches a header that was
          // absent or understated.
          val bytes: ByteArray = response.body()
          if (bytes.size > 12_582_912L) {
            AiccResult.Failure(AiccFailure.Unexpected(status, "image too large"))
          } else {
            AiccResult.Success(status, bytes)
          }
        }
      }
    } catch (e: CancellationException) {
      // Cancellation is rethrown so the coroutine stops instead of reporting a Network failure.
      throw e
    } catch (e: Exception) {
      // Any other error, including one while reading the body, becomes a Network failure carrying
      // only the exception message.
      AiccResult.Failure(AiccFailure.Network(e.message))
    }
  }
}
