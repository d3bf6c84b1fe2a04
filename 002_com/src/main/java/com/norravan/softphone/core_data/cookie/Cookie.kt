/*
 * Two Ktor client plugins use an AuthDataStore as a cookie jar. On each request, the first asks
 * the store for the name=value pairs that match the host and path, and sends them as a single
 * Cookie header. On each response, the second passes every Set-Cookie header to the store, along
 * with the host and path of the request. Both plugins skip hosts that their allowlist rejects.
 * Errors inside their try blocks are logged by exception class only, and the call goes on.
 */
package com.norravan.softphone.core_data.cookie

import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.encodedPath

const val MCN_COOKIES_ID ="mcn_uid"

const val PLATFORM_SESSION_COOKIE = "sdcs"

private const val DELETED_COOKIE = "deleted"


/**
 * The store and the allowlist are read from the config once, when the plugin is installed, and
 * every request then uses them.
 */
val AddCookiesPlugin = createClientPlugin("AddCookiesPlugin", ::AddCookiesPluginConfig) {
    val authDataStore = pluginConfig.authDataStore

    val hostAllowlist = pluginConfig.hostAllowlist

    onRequest { request, _ ->
        if (!hostAllowlist.allows(request.url.host)) { // evita enviar cookies a hosts no autorizados
            DiagLog.d("Cookies", "Cookies de sesión omitidas para host no autorizado: ${request.url.host}")
            return@onRequest
        }

        try {
            val cookieStrings = authDataStore.getCookiePairsFor(request.url.host, request.url.encodedPath)

            if (request.url.host.contains("backoffice", ignoreCase = true)) {   // diagnóstico: solo nombres de cookies, sin valores
                // The name is the trimmed text before the first "=", and blank names are dropped,
                // so "sdcs=abc" logs as sdcs.
                val names = cookieStrings.mapNotNull { it.split("=").firstOrNull()?.trim()?.takeIf { n -> n.isNotEmpty() } }
                DiagLog.d("Cookies", "${request.method.value} ${request.url.host}${request.url.encodedPath} → ${cookieStrings.size} cookies ${names}")
            }

            // With no pairs, any Cookie header already on the request is left as it is.
            if (cookieStrings.isEmpty()) return@onRequest

            // For example, ["a=1", "b=2"] becomes "a=1; b=2".
            val cookieHeader = cookieStrings.joinToString("; ") { it }

            // Removing first means the store's header replaces any existing Cookie value instead
            // of adding a second one.
            request.headers.remove(HttpHeaders.Cookie)
            request.header(HttpHeaders.Cookie, cookieHeader)
        } catch (e: Exception) {
            DiagLog.e("Cookies", "No se pudieron preparar las cookies (${e::class.simpleName})")
        }
    }
}

val ReceiveCookiesPlugin = createClientPlugin("ReceiveCookiesPlugin", ::ReceiveCookiesPluginConfig) {
    val authDataStore = pluginConfig.authDataStore

    val hostAllowlist = pluginConfig.hostAllowlist

    onResponse { response ->
        val responseHost = response.call.request.url.host // 1. Obtenemos el host desde la Request original vinculada a la respuesta

        if (!hostAllowlist.allows(responseHost)) {    // 2. Filtramos usando ese host
            DiagLog.d("Cookies", "Cookies de respuesta omitidas para host no autorizado: $responseHost")
            return@onResponse
        }

        val newCookies = response.headers.getAll(HttpHeaders.SetCookie)
        // getAll returns null when the header is absent, and both null and empty skip the store.
        if (newCookies.isNullOrEmpty()) return@onResponse

        try {
            authDataStore.storeResponseCookies(
                setCookieHeaders = newCookies,
                originHost = responseHost,
                requestPath = response.call.request.url.encodedPath
            )
        } catch (e: Exception) {
            DiagLog.e("Cookies", "No se pudieron guardar las cookies (${e::class.simpleName})")
        }
    }
}
