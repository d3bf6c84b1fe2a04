package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccSecretRedaction
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.parseAiccResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

const val AICC_MATRIX_AUTH_PATH = "/matrix-api/api/v1/matrix/auth"
const val AICC_MATRIX_BRIDGE_PREFIX = "/matrix-api/api/v1"

/** Client-server API v3 prefix. */
const val AICC_MATRIX_CLIENT_V3 = "/_matrix/client/v3"

/** Client-server API v1 prefix. */
const val AICC_MATRIX_CLIENT_V1 = "/_matrix/client/v1"

/** Default request timeout. */
const val AICC_MATRIX_DEFAULT_TIMEOUT_MS = 60_000L

/** Timeout of one sync request. */
const val AICC_MATRIX_SYNC_TIMEOUT_MS = 35_000L

private const val URI_UNRESERVED =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'()"
private const val HEX = "0123456789ABCDEF"

/** Maps an exception to the chat failure handed to the caller. */
internal fun Throwable.toChatFailure(): AiccChatFailure = when (this) {
    is AiccMatrixException -> toFailure()
    is AiccBridgeException -> toFailure()
    is AiccChatFailureException -> failure
    is AiccMentionSeatException -> AiccChatFailure.MentionSeat(failure)
    else -> AiccChatFailure.Matrix(
        httpCode = null, errcode = null,
        reason = sanitizeReason(listOfNotNull(this::class.simpleName, message).joinToString(": ")),
    )
}

/** Redacts secrets and cuts the text to 200 characters; a blank result gives null. */
internal fun sanitizeReason(text: String?): String? {
    val sanitized = text?.let { AiccSecretRedaction.sanitize(it, maxLength = 200) } ?: return null
    // A text that redaction leaves blank gives null, the same as a null input.
    return sanitized.ifBlank { null }
}

/** Percent-encodes every UTF-8 byte outside the unreserved set, like JavaScript's encodeURIComponent. */
internal fun encodeUriComponent(value: String): String = buildString {
    for (byte in value.encodeToByteArray()) {
        // Kotlin bytes are signed; masking maps -61 to 0xC3 so it can index HEX.
        val unsigned = byte.toInt().and(0xFF)
        // Bytes of 0x80 and above belong to multi-byte UTF-8 sequences and are always encoded: "é"
        // becomes "%C3%A9".
        if (unsigned < 0x80 && unsigned.toChar() in URI_UNRESERVED) {
            append(unsigned.toChar())
        } else {
            append('%')
            // High nibble first, in upper case: a space (0x20) becomes "%20".
            append(HEX[unsigned shr 4])
            append(HEX[unsigned and 0xF])
        }
    }
}

/**
 * HTTP for the AICC chat: bridge calls to the AICC Matrix API ([bridgePost]) and Matrix
 * client-server calls with a session's access token ([matrix]), both on [homeserver] over the
 * "aiccClient". A 401 is reported to [sessionMonitor].
 */
class AiccMatrixTransport(
    private val client: HttpClient,
    private val homeserver: String,
    private val json: Json,
    private val sessionMonitor: AiccSessionMonitor,
) {
    /** POST `{homeserver}{path}` with an empty JSON body, read as an AICC envelope. */
    suspend fun bridgePost(path: String): AiccResult<JsonElement> {
        val response = try {
            client.request(homeserver.trimEnd('/') + path) {
                method = HttpMethod.Post
                contentType(ContentType.Application.Json)
                setBody("{}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return AiccResult.Failure(AiccFailure.Network(e::class.simpleName))
        }
        if (response.status.value == 401) sessionMonitor.reportUnauthorized()
        return parseAiccResponse(response.status.value, response.bodyAsText(), json)
    }

    /**
     * One Matrix client-server call; a non-2xx answer throws [AiccMatrixException] with the
     * Matrix `errcode` and `error`.
     */
    suspend fun matrix(
        accessToken: String,
        method: HttpMethod,
        path: String,
        query: List<Pair<String, String>> = emptyList(),
        body: JsonObject? = null,
        base: String = AICC_MATRIX_CLIENT_V3,
        timeoutMs: Long = AICC_MATRIX_DEFAULT_TIMEOUT_MS,
    ): JsonObject {
        val response = client.request(homeserver.trimEnd('/') + base + path) {
            this.method = method
            bearerAuth(accessToken)
            query.forEach { (key, value) -> parameter(key, value) }
            timeout { requestTimeoutMillis = timeoutMs; socketTimeoutMillis = timeoutMs }
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(json.encodeToString(JsonObject.serializer(), body))
            }
        }
        val code = response.status.value
        val text = response.bodyAsText()
        val parsed = runCatching { json.parseToJsonElement(text) as? JsonObject }.getOrNull()
        if (code !in 200..299) {
            if (code == 401) sessionMonitor.reportUnauthorized()
            throw AiccMatrixException(
                status = code,
                errcode = (parsed?.get("errcode") as? JsonPrimitive)?.contentOrNull,
                reason = sanitizeReason((parsed?.get("error") as? JsonPrimitive)?.contentOrNull),
            )
        }
        return parsed ?: JsonObject(emptyMap())
    }
}

/**
 * Issues a Matrix access token for the AICC account: POST [AICC_MATRIX_AUTH_PATH], whose result
 * holds `accessToken`, `userId` (`@name:server`) and optionally `expiresAt` (epoch ms).
 */
internal suspend fun issueAiccMatrixKey(transport: AiccMatrixTransport): AiccMatrixKey =
    when (val result = transport.bridgePost(AICC_MATRIX_AUTH_PATH)) {
        is AiccResult.Failure -> throw AiccBridgeException(result.failure)
        is AiccResult.Success -> {
            val obj = result.value as? JsonObject
            val token = (obj?.get("accessToken") as? JsonPrimitive)?.contentOrNull
            val userId = (obj?.get("userId") as? JsonPrimitive)?.contentOrNull
            if (token.isNullOrEmpty() || userId.isNullOrEmpty()) {
                throw AiccBridgeException(AiccFailure.Unexpected(result.httpCode, "matrix auth without token"))
            }
            AiccMatrixKey(
                accessToken = token,
                userId = userId,
                serverName = userId.substringAfter(':', ""),
                expiresAtMs = (obj["expiresAt"] as? JsonPrimitive)?.longOrNull,
            )
        }
    }
