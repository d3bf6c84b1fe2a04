/*
 * Wires the app's network layer into a Koin module: one shared Json, three Ktor clients that
 * differ in timeouts and plugins, API wrappers that each pair a client with a base URL, and two
 * Socket.IO clients built from named configs. Each API wrapper finds its client by a string
 * qualifier, so the name in get(named(...)) must match the one on the single definition, or
 * resolution fails when the wrapper is first requested. The cookie plugins and the socket factory
 * all receive the same CookieHostAllowlist singleton. Koin resolves definitions lazily, so the
 * order they are declared in does not matter, and including aiccModule brings its definitions into
 * this module.
 */
package com.norravan.softphone.core_data.di

import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.model.socket.ContactCenterSocketEvents
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core_data.aicc.aiccModule
import com.norravan.softphone.core_data.cookie.AddCookiesPlugin
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.ReceiveCookiesPlugin
import com.norravan.softphone.core_data.cookie.hostOfUrl
import com.norravan.softphone.core_data.cookie.platformCookieHosts
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.network.platformHttpClient
import com.norravan.softphone.core_data.network.aiAgentApi.AiAgentApi
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.baseApi.ClientAccessApi
import com.norravan.softphone.core_data.network.baseApi.OnlineStatusApi
import com.norravan.softphone.core_data.network.contactApi.ContactApi
import com.norravan.softphone.core_data.network.contactCenterApi.ContactCenterApi
import com.norravan.softphone.core_data.network.legacySmsApi.LegacyA2pSmsApi
import com.norravan.softphone.core_data.network.notificator.BackofficeNotificatorEndpoint
import com.norravan.softphone.core_data.network.paymentApi.PaymentApi
import com.norravan.softphone.core_data.network.servicesApi.ServicesApi
import com.norravan.softphone.core_data.network.session.UnauthorizedResponsePlugin
import com.norravan.softphone.core_data.network.session.UnauthorizedResponses
import com.norravan.softphone.core_data.network.shopApi.ShopApi
import com.norravan.softphone.core_data.network.smsApi.SmsApi
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import com.norravan.softphone.core_data.socketio.SocketAuth
import com.norravan.softphone.core_data.socketio.SocketClient
import com.norravan.softphone.core_data.socketio.SocketClientConfig
import com.norravan.softphone.core_data.socketio.SocketClientFactory

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Display name passed to the contact center socket config.
 */
private const val CONTACT_CENTER_SOCKET_NAME = "ContactCenter"

private const val BACKOFFICE_NOTIFICATION_SOCKET_NAME = "backoffice-notifications"

/**
 * Socket.IO path for the contact center socket; the backoffice socket sets its own path inline.
 */
private const val CONTACT_CENTER_SOCKET_IO_PATH = "/api/protected/socket.io"

/**
 * Handed to SocketClientConfig as one ready-made query string, not as separate parameters.
 */
private const val CONTACT_CENTER_SOCKET_QUERY =
    "contactcenter_widget=true&receive_all_sender_types=true"

// Logging setups; not installed on any client.
private fun LoggingConfig.configureGenericLogging() {
    logger = Logger.DEFAULT
    level = LogLevel.HEADERS
    sanitizeHeader { header ->
        header.equals(HttpHeaders.Cookie, ignoreCase = true) ||
            header.equals(HttpHeaders.SetCookie, ignoreCase = true) ||
            header.equals(HttpHeaders.Authorization, ignoreCase = true)
    }
}

private fun LoggingConfig.configureCookieLogging() {
    logger = Logger.DEFAULT
    level = LogLevel.HEADERS
    sanitizeHeader { header ->
        header.equals(HttpHeaders.Cookie, ignoreCase = true) ||
            header.equals(HttpHeaders.SetCookie, ignoreCase = true) ||
            header.equals(HttpHeaders.Authorization, ignoreCase = true)
    }
}

private fun LoggingConfig.configureVpbxLogging() {
    logger = Logger.DEFAULT
    level = LogLevel.ALL
}

val networkModule = module {

    includes(aiccModule)

    // The configured hosts are passed as a lambda, not a computed list, so remote config is read
    // only when the allowlist calls it. A missing matrix endpoint or base URL gives an empty list,
    // which leaves only the platform hosts.
    single {
        val remoteConfig: RemoteConfig = get()
        CookieHostAllowlist(
            hosts = platformCookieHosts(),
            configuredHosts = {
                val backOfficeTabs = resolveBackOfficeTabs(false, remoteConfig.getConfig(), false)
                listOfNotNull(backOfficeTabs.matrixEndpoint?.baseUrl?.let(::hostOfUrl))
            },
        )
    }

    // One Json instance is shared by every client's ContentNegotiation. Unknown server fields are
    // ignored instead of failing. coerceInputValues uses the property default when a non-null
    // field gets null or an unknown enum value. encodeDefaults still sends properties left at
    // their default values.
    single {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            encodeDefaults = true
            prettyPrint = true
        }
    }

    // Plain client with JSON and 25-second limits for the whole request, the connect and socket
    // inactivity. It has no cookie or session plugins.
    single(named("genericClient")) {
        platformHttpClient {
            install(ContentNegotiation) { json(get<Json>()) }
            install(HttpTimeout) {
                requestTimeoutMillis = 25_000
                connectTimeoutMillis = 25_000
                socketTimeoutMillis  = 25_000
            }
        }
    }

    // Client used by most API wrappers. Both cookie plugins get the same allowlist and
    // AuthDataStore singletons. Unlike the other two clients, it also installs
    // UnauthorizedResponsePlugin, fed by the shared UnauthorizedResponses.
    single(named("cookieClient")) {
        platformHttpClient {
            install(ContentNegotiation) { json(get<Json>()) }
            install(HttpTimeout) {
                requestTimeoutMillis = 25_000
                connectTimeoutMillis = 25_000
                socketTimeoutMillis  = 25_000
            }
            install(AddCookiesPlugin) {
                hostAllowlist = get<CookieHostAllowlist>()
                authDataStore = get<AuthDataStore>()
            }
            install(ReceiveCookiesPlugin) {
                hostAllowlist = get<CookieHostAllowlist>()
                authDataStore = get<AuthDataStore>()
            }
            install(UnauthorizedResponsePlugin) {
                responses = get<UnauthorizedResponses>()
            }
        }
    }

    // A single instance, so every holder of UnauthorizedResponses sees the same object that the
    // cookie client's plugin was given.
    single { UnauthorizedResponses() }

    // Same cookie handling as cookieClient, but with 40-second limits and without
    // UnauthorizedResponsePlugin. Only VPBXApi resolves this client.
    single(named("vpbxClient")) {
        platformHttpClient {
            install(ContentNegotiation) { json(get<Json>()) }

            install(HttpTimeout) {
                requestTimeoutMillis = 40_000
                connectTimeoutMillis = 40_000
                socketTimeoutMillis  = 40_000
            }

            install(AddCookiesPlugin) {
                hostAllowlist = get<CookieHostAllowlist>()
                authDataStore = get<AuthDataStore>()
            }
            install(ReceiveCookiesPlugin) {
                hostAllowlist = get<CookieHostAllowlist>()
                authDataStore = get<AuthDataStore>()
            }
        }
    }

    // The API wrappers are factories, so each injection builds a new wrapper, but all of them
    // share the singleton HttpClient they resolve.
    factory { VPBXApi(get(named("vpbxClient")), baseUrl = "https://vpbx.telecom.example") }

    // This wrapper and ApiMobile use the api-mobile path under the base host, while BaseApi,
    // ClientAccessApi, OnlineStatusApi and AiAgentApi use the bare base host.
    factory { SmsApi(get(named("cookieClient")), smsBaseUrl = "https://base.telecom.example/api-mobile") }

    factory { LegacyA2pSmsApi(get(named("cookieClient")), baseUrl = "https://a2p-sms-api.telecom.example") }

    factory { ServicesApi(get(named("cookieClient")), baseUrl = "https://services.telecom.example") }

    factory { ShopApi(get(named("cookieClient")), baseUrl = "https://shop.telecom.example") }

    factory { PaymentApi(get(named("cookieClient")), baseUrl = "https://acquiring.telecom.example") }

    factory { BaseApi(get(named("cookieClient")), baseUrl = "https://base.telecom.example") }

    factory { ContactApi(get(named("cookieClient")), baseUrl = "https://addressbook.telecom.example") }

    factory { ClientAccessApi(get(named("cookieClient")), baseUrl = "https://base.telecom.example") }

    factory { OnlineStatusApi(get(named("cookieClient")), baseUrl = "https://base.telecom.example") }

    factory { ApiMobile(get(named("cookieClient")), baseUrl = "https://base.telecom.example/api-mobile") }

    factory { AiAgentApi(get(named("cookieClient")), baseUrl = "https://base.telecom.example") }

    factory { ContactCenterApi(get(named("cookieClient")), baseUrl = "https://contactcenter.telecom.example") }

    // The socket factory gets the same allowlist as the HTTP cookie plugins, so sockets and HTTP
    // calls share one host list.
    single { SocketClientFactory(get(), get<CookieHostAllowlist>()) }

    // Reconnection allows up to 5 attempts, with delays between 2 and 60 seconds. The connect
    // timeout is 20 seconds. linkedSetOf keeps the four event keys in the order written.
    single(named("contact_center_socket_config")) {
        SocketClientConfig(
            name = CONTACT_CENTER_SOCKET_NAME,
            url = "wss://contactcenter.telecom.example/v2",
            path = CONTACT_CENTER_SOCKET_IO_PATH,
            query = CONTACT_CENTER_SOCKET_QUERY,
            auth = SocketAuth.Cookies,
            reconnection = true,
            maxReconnectAttempts = 5,
            initialReconnectDelayMs = 2_000L,
            maxReconnectDelayMs = 60_000L,
            connectTimeoutMs = 20_000L,
            stableConnectionMs = 30_000L,
            listenEventKeys = linkedSetOf(
                ContactCenterSocketEvents.REMOVE_DIALOG.key,
                ContactCenterSocketEvents.MESSAGE_CREATE.key,
                ContactCenterSocketEvents.MESSAGE_UPDATE.key,
                ContactCenterSocketEvents.PHONE_RINGING.key,
            ),
        )
    }

    // A singleton, so the factory's create runs once and every consumer shares this socket client.
    single(named("contact_center_socket_client")) {
        get<SocketClientFactory>().create(get(named("contact_center_socket_config")))
    }

    // The origin is read once, when this singleton is first resolved, so a later change to the
    // endpoint does not reach this config. A blank origin, including whitespace only, gives an
    // empty URL; otherwise an origin O becomes O/socket/protected.
    single(named("backoffice_notification_socket_config")) {
        val baseUrl = BackofficeNotificatorEndpoint.getOrigin()
        val socketUrl = if (baseUrl.isBlank()) {
            ""
        } else {
            "$baseUrl/socket/protected"
        }
        // The Origin header sent with the socket handshake is a fixed value, independent of the
        // resolved socket URL.
        val notifyOrigin = "https://backoffice.telecom.example"
        // Unlike the contact center config, no query is passed here. The config listens for a
        // single event key and names two required cookies.
        SocketClientConfig(
            name = BACKOFFICE_NOTIFICATION_SOCKET_NAME,
            url = socketUrl,
            path = "/socket.io",
            auth = SocketAuth.Cookies,
            reconnection = true,
            maxReconnectAttempts = 5,
            initialReconnectDelayMs = 2_000L,
            maxReconnectDelayMs = 60_000L,
            connectTimeoutMs = 20_000L,
            stableConnectionMs = 30_000L,
            listenEventKeys = setOf("notification_event"),
            extraHeaders = mapOf("Origin" to notifyOrigin),
            requiredCookieNames = setOf("sdcs", "mcn_uid"),
        )
    }

    // Built once from the backoffice config, so it carries whatever URL that config resolved,
    // including an empty one.
    single(named("backoffice_notification_socket_client")) {
        get<SocketClientFactory>().create(get(named("backoffice_notification_socket_config")))
    }
}
