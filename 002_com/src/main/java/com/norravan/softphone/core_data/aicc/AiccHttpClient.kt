package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.AddCookiesPlugin
import com.norravan.softphone.core_data.cookie.ReceiveCookiesPlugin
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.HttpTimeout
import io.ktor.http.HttpHeaders
import io.ktor.http.encodedPath
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

/** Request identity header names; always stripped from outgoing requests by the AICC policy. */
const val AICC_ACCOUNT_HEADER: String = "mcn-account-id"
const val AICC_USER_HEADER: String = "mcn-user-id"

/** Connect timeout, and the request/socket timeout. */
const val AICC_CONNECT_TIMEOUT_MS: Long = 10_000L
const val AICC_REQUEST_TIMEOUT_MS: Long = 30_000L

/** The only path space where an `Authorization` header is kept (Matrix access token scope). */
const val AICC_MATRIX_PATH_PREFIX: String = "/_matrix/"

/**
 * AICC request policy: the `Authorization` header is removed from every request outside the
 * `/_matrix/` prefix, and the identity headers are removed from every request.
 */
internal val AiccRequestPolicyPlugin: ClientPlugin<Unit> = createClientPlugin("AiccRequestPolicy") {
    onRequest { request, _ ->
        if (!isAiccMatrixPath(request.url.encodedPath)) {
            // The Matrix access token must not reach any other path, so `Authorization` is dropped
            // unless the path passes [isAiccMatrixPath].
            request.headers.remove(HttpHeaders.Authorization)
        }
        // The identity headers are removed on every path, Matrix paths included.
        request.headers.remove(AICC_ACCOUNT_HEADER)
        request.headers.remove(AICC_USER_HEADER)
    }
}

/**
 * Builds the AiccService `HttpClient` over [engine]: the AICC policy from [installAiccPolicy]
 * plus the cookie plugins bound to [hostAllowlist] and [authDataStore].
 */
internal fun createAiccHttpClient(
    engine: HttpClientEngine,
    jsonConfig: Json,
    authDataStore: AuthDataStore,
    hostAllowlist: CookieHostAllowlist,
    debug: Boolean
): HttpClient = HttpClient(engine) {
    installAiccPolicy(jsonConfig = jsonConfig, debug = debug)

    install(AddCookiesPlugin) {
        this.hostAllowlist = hostAllowlist
        this.authDataStore = authDataStore
    }
    install(ReceiveCookiesPlugin) {
        this.hostAllowlist = hostAllowlist
        this.authDataStore = authDataStore
    }
}

/**
 * The client policy without the cookie plugins: no `expectSuccess`, no redirects, JSON
 * negotiation, bounded timeouts, the AICC request policy, and header logging with sensitive
 * headers sanitized when [debug] is set.
 */
internal fun HttpClientConfig<*>.installAiccPolicy(
    jsonConfig: Json,
    debug: Boolean
) {
    // Non-2xx responses are returned instead of thrown, so [parseAiccResponse] can read their
    // status and body.
    expectSuccess = false
    // A 3xx is returned as-is and, being outside 200..299, parses as a failure.
    followRedirects = false

    install(ContentNegotiation) {
        json(jsonConfig)
    }
    install(HttpTimeout) {
        connectTimeoutMillis = AICC_CONNECT_TIMEOUT_MS
        requestTimeoutMillis = AICC_REQUEST_TIMEOUT_MS
        // The socket timeout reuses the 30 s value, so 30 s without data between packets fails the
        // request.
        socketTimeoutMillis = AICC_REQUEST_TIMEOUT_MS
    }
    install(AiccRequestPolicyPlugin)
    if (debug) {
        install(Logging) {
            logger = Logger.DEFAULT
            level = LogLevel.HEADERS
            // Header names compare case-insensitively, and matching headers are logged with their
            // value masked.
            sanitizeHeader { header ->
                header.equals(HttpHeaders.Cookie, ignoreCase = true) ||
                    header.equals(HttpHeaders.SetCookie, ignoreCase = true) ||
                    header.equals(HttpHeaders.Authorization, ignoreCase = true)
            }
        }
    }
}

/**
 * True only for paths under the `/_matrix/` prefix that contain no parent-directory segment,
 * either plain `..` or percent-encoded `%2e%2e`.
 */
internal fun isAiccMatrixPath(encodedPath: String): Boolean {
    val path = encodedPath
    // The trailing slash in the prefix rejects `/_matrix` itself and `/_matrixfoo/...`.
    if (path.startsWith("$AICC_MATRIX_PATH_PREFIX")) {
        // Any `..` segment, plain or encoded, rejects the path, so `/_matrix/../admin` and
        // `/_matrix/%2E%2E/admin` both give false.
        return path.split("/").none { segment ->
            segment == ".." || segment.equals("%2e%2e", ignoreCase = true)
        }
    }
    return false
}
