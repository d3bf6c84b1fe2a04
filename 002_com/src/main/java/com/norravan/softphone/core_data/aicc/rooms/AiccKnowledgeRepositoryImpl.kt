/*
 * Turns knowledge-base calls into domain results: image bytes, search hits and articles. Image
 * downloads go through the optional HTTP client, with scheme and size checks and every exception
 * except cancellation turned into a network failure. Search and article calls go through the API
 * via retryOnce, which may repeat the call once, then convert the JSON with AiccKnowledge while
 * keeping the HTTP status code.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.aiccFailureOf
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledge
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeArticle
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeHit
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice
import com.norravan.softphone.core.repository.AiccKnowledgeRepository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.prepareGet
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.JsonElement

/**
 * Knowledge base repository. Search and article lookups are retried once when the first
 * attempt fails with a generic failure; images are fetched through [imageClient].
 */
class AiccKnowledgeRepositoryImpl internal constructor(
    private val api: AiccKnowledgeApi,
    private val imageClient: HttpClient? = null,
) : AiccKnowledgeRepository {

    /**
     * Fails at once with an Unexpected failure when no image client was supplied, before any
     * address check.
     */
    override suspend fun image(url: String): AiccResult<ByteArray> {
        val client = imageClient
            ?: return AiccResult.Failure(AiccFailure.Unexpected(null, "images are not available"))

        val absolute = url.startsWith("http://", ignoreCase = true) ||
            url.startsWith("https://", ignoreCase = true)
        if (!absolute && !url.startsWith("/")) {
            // Only absolute URLs and host-relative paths are supported.
            return AiccResult.Failure(
                AiccFailure.Unexpected(null, "unsupported image address"),
            )
        }
        // Host-relative paths resolve against the knowledge base host.
        val target = if (absolute) url else "https://kb.example" + url

        return try {
            val response = client.prepareGet(target) {
                accept(ContentType.parse("image/*"))
            }.execute()
            val code = response.status.value
            // A missing or non-numeric Content-Length becomes null, which skips the declared-size
            // check and leaves only the byte count below.
            val declared = response.headers[HttpHeaders.ContentLength]?.toLongOrNull()
            // Images are limited to 12 MiB (12582912 bytes).
            if (code !in 200..299) {
                // Non-2xx statuses are mapped from the code alone, so a 404 yields
                // aiccFailureOf(404, null) and no body is read.
                AiccResult.Failure(aiccFailureOf(code, null))
            } else if (declared != null && declared > 12582912L) {
                AiccResult.Failure(AiccFailure.Unexpected(code, "image too large"))
            } else {
                val bytes = response.body<ByteArray>()
                // The declared length may be missing or wrong, so the actual size is checked too.
                if (bytes.size > 12582912L) {
                    AiccResult.Failure(AiccFailure.Unexpected(code, "image too large"))
                } else {
                    AiccResult.Success(code, bytes)
                }
            }
        } catch (cancel: CancellationException) {
            // Rethrown so cancellation ends the coroutine instead of being reported as a network
            // failure by the catch below.
            throw cancel
        } catch (e: Exception) {
            AiccResult.Failure(AiccFailure.Network(e.message))
        }
    }

    /**
     * A failure, including one left after the retry, passes through unchanged; on success only the
     * JSON becomes hits and the status code is kept.
     */
    override suspend fun search(
        slice: AiccKnowledgeSlice,
        text: String,
    ): AiccResult<List<AiccKnowledgeHit>> =
        when (val result = retryOnce { api.search(slice.wire, text) }) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, AiccKnowledge.articleHits(result.value))
            is AiccResult.Failure -> result
        }

    /**
     * If articleOf returns null for the JSON, the call fails as Unexpected with the success status
     * code, so a 200 carrying an unusable body still fails.
     */
    override suspend fun article(
        slice: AiccKnowledgeSlice,
        id: String,
        fallbackTitle: String,
    ): AiccResult<AiccKnowledgeArticle> =
        when (val result = retryOnce { api.document(slice.wire, id) }) {
            is AiccResult.Success -> AiccKnowledge.articleOf(result.value, fallbackTitle)
                ?.let { AiccResult.Success(result.httpCode, it) }
                ?: AiccResult.Failure(AiccFailure.Unexpected(result.httpCode, "invalid knowledge article"))
            is AiccResult.Failure -> result
        }

    /**
     * The call runs at most twice; the second result is returned as it is, success or failure.
     */
    private suspend fun retryOnce(
        call: suspend () -> AiccResult<JsonElement>,
    ): AiccResult<JsonElement> {
        val first = call()
        if (first !is AiccResult.Failure) return first
        // Only failures whose code maps to OTHER are retried; any other category returns the first
        // failure, so the API is not called again.
        if (AiccKnowledge.failureOf(first.failure.httpCode) != AiccKnowledgeFailure.OTHER) return first
        return call()
    }
}
