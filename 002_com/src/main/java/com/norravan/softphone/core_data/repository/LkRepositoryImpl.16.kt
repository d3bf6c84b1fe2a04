package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.LkRepository
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class LkRepositoryImpl(
    httpClientProvider: () -> HttpClient = { HttpClient() },
    initialConfig: EnvironmentConfig = EnvironmentConfig()
) : LkRepository {
    private val client = httpClientProvider()
    private val json = Json { ignoreUnknownKeys = true }
    private var environmentConfig: EnvironmentConfig = initialConfig

    private suspend fun requestJson(
        url: String,
        method: HttpMethod,
        body: JsonElement? = null
    ): JsonElement {
        val endpoint = endpointLabel(url)
        println("LK API -> ${method.value} $endpoint")
        val response = try {
            client.request(url) {
                this.method = method
                applyCommonHeaders(body)
            }
        } catch (ce: CancellationException) {
            // CancellationException is itself an Exception, so this catch must come before the
            // general one; otherwise coroutine cancellation would be logged as a network error.
            throw ce
        } catch (e: Exception) {
            println("LK API !! ${method.value} $endpoint (${e::class.simpleName ?: "network-error"})")
            throw e
        }

        val raw = response.bodyAsText()
        println("LK API <- ${response.status.value} ${method.value} $endpoint")
        if (!response.status.isSuccess()) {
            // A non-2xx status fails before parsing; a 401 produces "LK_HTTP_401_" followed by the
            // endpoint label.
            throw IllegalStateException("LK_HTTP_${response.status.value}_$endpoint")
        }
        if (raw.isBlank()) {
            // A blank success body becomes an empty object, so callers see no fields instead of a
            // parse error.
            return JsonObject(emptyMap())
        }
        // Reject markup responses such as HTML pages
        if (raw.trimStart().startsWith("<")) {
            throw IllegalStateException("LK_RESPONSE_NOT_JSON_$endpoint")
        }
        return runCatching { json.parseToJsonElement(raw) }
            .getOrElse { throw IllegalStateException("LK_RESPONSE_INVALID_JSON_$endpoint") }
    }

    private fun HttpRequestBuilder.applyCommonHeaders(body: JsonElement?) {
        headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        if (body != null) {
            headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            val encoded = body.toString()
            setBody(encoded)
        }
    }

    private suspend fun loadSessionFromAuth(loginFallback: String): UserSession {
        // Auth info is requested first; if it throws, user info is never requested.
        val authInfoJson = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "protected/api/auth/info"),
            method = HttpMethod.Get
        )
        val authInfo = parseAuthInfo(authInfoJson)
        val userInfoJson = requestJson(
            url = joinUrl(environmentConfig.baseApiUrl, "protected/api/user/info"),
            method = HttpMethod.Get
        )
        val userInfo = parseUserInfo(userInfoJson)

        return UserSession(
            fullName = authInfo.shortName.ifBlank { userInfo.fullName.ifBlank { loginFallback.ifBlank { "Example User" } } },
            email = userInfo.email.ifBlank { loginFallback },
            accountId = authInfo.accountId,
            contractId = authInfo.contractId
        )
    }

}
