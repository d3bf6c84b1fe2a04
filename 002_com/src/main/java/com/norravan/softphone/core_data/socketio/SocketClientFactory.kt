package com.norravan.softphone.core_data.socketio

import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.hostOfUrl
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException

/**
 * Construye la conexión real de Socket.IO para un [SocketClientConfig]: arma las opciones del
 * handshake y lo envuelve en el ciclo de vida ([SocketClientImpl]) y la reconexión
 * ([ReconnectingSocketClient]).
 */
class SocketClientFactory(
    private val authDataStore: AuthDataStore,
    private val cookieHostAllowlist: CookieHostAllowlist,
) {
    fun create(config: SocketClientConfig): SocketClient {
        // Each invocation runs buildRawSocket again, so the URL checks and the cookie lookup are
        // redone per call instead of being fixed when create runs.
        val rawSocketCreator: suspend () -> Result<Socket> = { buildRawSocket(config) }
        return ReconnectingSocketClient(SocketClientImpl(config, rawSocketCreator), config)
    }

    /**
     * Arma el `Socket.IO` crudo listo para conectar. Devuelve [Result] en vez de lanzar: los fallos
     * de sesión ([SocketAuthUnavailableException]) y de destino/configuración
     * ([SocketConfigurationException]) viajan en el canal `Result`, y la única función que puede
     * lanzar ([IO.socket]) queda envuelta.
     */
    private suspend fun buildRawSocket(config: SocketClientConfig): Result<Socket> {
        if (config.url.isBlank()) {
            return Result.failure(
                SocketConfigurationException(message = "URL del socket está vacía"),
            )
        }

        val authHeaders: Map<String, List<String>> = when (config.auth) {
            SocketAuth.None -> emptyMap()

            // Cookies de sesión en el handshake, solo hacia destinos permitidos
            SocketAuth.Cookies -> {
                // The destination is checked before any cookie is read, so a host outside the
                // allowlist fails without touching the DataStore.
                validateSocketCookieDestination(
                    url = config.url,
                    cookieHostAllowlist = cookieHostAllowlist,
                ).getOrElse { return Result.failure(it) }

                resolveCookieHeaders(config).getOrElse { return Result.failure(it) }
            }
        }

        // On a key clash, the value from extraHeaders replaces the one from authHeaders, including
        // a "Cookie" entry; each extra value becomes a one-element list.
        val allHeaders = authHeaders + config.extraHeaders.mapValues { (_, value) -> listOf(value) }

        if (config.auth == SocketAuth.Cookies) {
            val handle = buildString {
                append("SocketClient [")
                append(config.name)
                append("] handshake con las cookies ")
                append(cookieNames(allHeaders))
            }

            println(handle)
        }

        val options = IO.Options().apply {
            reconnection = false          // la reconexión la maneja [ReconnectingSocketClient]
            forceNew = true               // cada conexión es nueva (no reaprovecha multiplexación)
            multiplex = false

            // Only the websocket transport is offered, so there is no polling fallback.
            transports = arrayOf("websocket")

            path = config.path
            // Una query en blanco se pasa como `null` (no presente) en vez de la cadena.
            query = config.query?.takeIf { it.isNotBlank() }
            extraHeaders = allHeaders
            timeout = config.connectTimeoutMs
        }

        // [IO.socket] lanza `URISyntaxException` ante una URL inválida; se convierte a
        // [SocketConfigurationException].
        return try {
            // Only URISyntaxException becomes a failure; any other exception from IO.socket still
            // propagates.
            Result.success(IO.socket(config.url, options))
        } catch (exception: URISyntaxException) {
            Result.failure(
                SocketConfigurationException(
                    message = "URL de socket inválida: ${config.url}",
                    exception,
                ),
            )
        }
    }

    /**
     * Lee del DataStore las cookies de sesión para el host y la ruta del socket y las engancha al
     * handshake como un único header `Cookie`. Si faltan o falta alguna requerida, falla en local
     * con un mensaje claro.
     */
    private suspend fun resolveCookieHeaders(config: SocketClientConfig): Result<Map<String, List<String>>> {
        val normalizedUrl = hostOfUrl(url = config.url)
        // A URL with no readable host fails as a configuration error, not as a missing session.
        normalizedUrl ?: return Result.failure(
            SocketConfigurationException(
                message = "URL de socket inválida",
            ),
        )

        val pairs = authDataStore.getCookiePairsFor(
            host = normalizedUrl,
            path = config.path,
        )
        // Entries are trimmed and any without "=" are dropped: [" a=1 ", "b", "c=2"] becomes "a=1;
        // c=2" in the header.
        val cookie = pairs
            .map(String::trim)
            .filter { pair -> "=" in pair }

        // With no usable pair, this fails here rather than opening a handshake that has no
        // session.
        if (cookie.isEmpty()) {
            return Result.failure(
                SocketAuthUnavailableException(
                    message = "Sin sesión: faltan cookies para el socket",
                ),
            )
        }

        val requiredMissing = missingRequiredCookie(
            cookie,
            config.requiredCookieNames,
        )

        if (requiredMissing != null) {
            return Result.failure(
                SocketAuthUnavailableException(
                    message = "Sin la cookie de sesión $requiredMissing para el socket",
                ),
            )
        }

        return Result.success(
            value = mapOf(
                COOKIE_HEADER to listOf(cookie.joinToString(separator = "; ")),
            ),
        )
    }

    private companion object {
        const val COOKIE_HEADER = "Cookie"
    }
}
