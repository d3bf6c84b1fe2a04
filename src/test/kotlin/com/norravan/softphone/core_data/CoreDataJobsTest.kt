/*
 * Runs the auth, SMS, telephony, AI agent and app-settings repositories through their API classes
 * against a per-test MockEngine. The engine appends each request to seen before the test's lambda
 * picks the reply, so assertions read requests by order. Cookies persist through AuthDataStoreImpl
 * in a temporary directory, and agent and SMS data in an in-memory Room database; cleanUp releases
 * both after every test.
 */
package com.norravan.softphone.core_data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStoreImpl
import com.norravan.softphone.core_data.repository.AppRepositoryImpl
import com.norravan.softphone.core.model.auth.UnauthorizedSource
import com.norravan.softphone.core.model.sms.SmsSendChannels
import com.norravan.softphone.core.utils.Encryption
import com.norravan.softphone.core_data.cookie.AddCookiesPlugin
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.cookie.ReceiveCookiesPlugin
import com.norravan.softphone.core_data.cookie.platformCookieHosts
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import com.norravan.softphone.core_data.local.database.AppDatabase
import com.norravan.softphone.core_data.local.database.AppDatabase_Impl
import com.norravan.softphone.core_data.network.aiAgentApi.AiAgentApi
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.legacySmsApi.LegacyA2pSmsApi
import com.norravan.softphone.core_data.network.session.UnauthorizedResponsePlugin
import com.norravan.softphone.core_data.network.session.UnauthorizedResponses
import com.norravan.softphone.core_data.network.smsApi.SmsApi
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import com.norravan.softphone.core_data.repository.AiAgentRepositoryImpl
import com.norravan.softphone.core_data.repository.AuthRepositoryImpl
import com.norravan.softphone.core_data.repository.LoginMethodsVisitCache
import com.norravan.softphone.core_data.repository.SmsRepositoryImpl
import com.norravan.softphone.core_data.repository.TelephonyRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import java.util.Base64
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The repositories' jobs through the real APIs and a Ktor client set up like the app's
 * "cookieClient" (JSON, cookie plugins over the host allow-list, 401 reporting), answered by a
 * MockEngine that plays the servers.
 */
class CoreDataJobsTest {
    /**
     * coerceInputValues makes a null or unknown enum value in a reply decode as the field's
     * default; encodeDefaults writes default-valued fields into request bodies.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }
    /**
     * One directory per test instance; the auth and settings stores use separate files in it.
     */
    private val dir = createTempDirectory("core-data-test").toFile()
    private val seen = mutableListOf<HttpRequestData>()
    private val db: AppDatabase = Room.inMemoryDatabaseBuilder<AppDatabase> { AppDatabase_Impl() }
        .setDriver(BundledSQLiteDriver())
        .build()

    @AfterTest
    fun cleanUp() {
        // The database is closed first, then the preferences files are deleted.
        db.close()
        dir.deleteRecursively()
    }

    /** A reversible stand-in for the key-file cipher; the cookie jar itself is the real data store. */
    private object PlainText : Encryption {
        override fun encrypt(data: String, allowUnencrypted: Boolean): String =
            Base64.getEncoder().encodeToString(data.encodeToByteArray())
        override fun decrypt(encryptedData: String): String = Base64.getDecoder().decode(encryptedData).decodeToString()
        override fun deleteKey(alias: String): Boolean = true
        override fun isKeyStoreAvailable(): Boolean = true
        override fun getKeyInfo(alias: String): String? = null
    }

    /**
     * Builds an auth store over auth.preferences_pb in this instance's directory; each test calls
     * it once.
     */
    private fun authStore(): AuthDataStoreImpl = AuthDataStoreImpl(
        PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("auth.preferences_pb").absolutePath.toPath() }),
        PlainText,
    )

    /**
     * Plugins go in this order: JSON negotiation, the cookie sender, the cookie receiver, then 401
     * reporting into the given UnauthorizedResponses or a new one. Both cookie plugins share the
     * store and an allow-list built from platformCookieHosts.
     */
    private fun cookieClient(
        store: AuthDataStore,
        responses: UnauthorizedResponses = UnauthorizedResponses(),
        server: suspend MockRequestHandleScope.(HttpRequestData) -> HttpResponseData,
    ) = HttpClient(MockEngine { request -> seen += request; server(request) }) {
        install(ContentNegotiation) { json(json) }
        install(AddCookiesPlugin) {
            hostAllowlist = CookieHostAllowlist(platformCookieHosts())
            authDataStore = store
        }
        install(ReceiveCookiesPlugin) {
            hostAllowlist = CookieHostAllowlist(platformCookieHosts())
            authDataStore = store
        }
        install(UnauthorizedResponsePlugin) { this.responses = responses }
    }

    /**
     * Content-Type is always application/json, and each extra pair adds one more header; the
     * cookie test uses this for Set-Cookie.
     */
    private fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK, vararg extra: Pair<String, String>) =
        respond(body, status, headersOf(*(listOf(HttpHeaders.ContentType to listOf("application/json")) + extra.map { it.first to listOf(it.second) }).toTypedArray()))

    /**
     * Expects a TextContent body; any other body throws on the cast.
     */
    private fun HttpRequestData.text(): String = (body as TextContent).text

    @Test
    fun `a session cookie set by an allow-listed host is kept and sent only to allow-listed hosts`() = runBlocking {
        val store = authStore()
        // Each reply sets sdcs to a value naming the host that answered, so a stored value shows
        // whose cookie was kept.
        val client = cookieClient(store) { request ->
            json("""{"ok":true}""", HttpStatusCode.OK, HttpHeaders.SetCookie to "sdcs=from-${request.url.host}; Path=/; HttpOnly")
        }

        client.get("https://base.telecom.example/api/public/api/auth/authorization/confirm")
        client.get("https://elsewhere.example/api/public/api/auth/authorization/confirm")
        // Only the allow-listed host's cookie is stored; elsewhere.example's Set-Cookie is not
        // saved for its host.
        assertEquals(listOf("sdcs=from-base.telecom.example"), store.getCookiePairsFor("base.telecom.example", "/"))
        assertTrue("sdcs=from-elsewhere.example" !in store.getCookiePairsFor("elsewhere.example", "/"))

        client.get("https://base.telecom.example/api/protected/api/user/getInfo")
        client.get("https://elsewhere.example/api/protected/api/user/getInfo")
        // Request 2 went to the allow-listed host and carries the cookie; request 3 went to the
        // other host and has no Cookie header at all.
        assertTrue(seen[2].headers[HttpHeaders.Cookie].orEmpty().contains("sdcs=from-base.telecom.example"))
        assertNull(seen[3].headers[HttpHeaders.Cookie])
    }

    @Test
    fun `sign-in fails on an unknown login or an unknown refusal of the password, and keeps no session`() = runBlocking {
        val store = authStore()
        // The login is read from the body of /authorization requests only. A body containing
        // "nobody" gets user_not_found, any other authorization body gets a password method, and
        // every other path gets ok false with an unrecognized error.
        val client = cookieClient(store) { request ->
            val login = if (request.url.encodedPath.endsWith("/authorization")) request.text() else ""
            when {
                login.contains("nobody") -> json("""{"ok":false,"error":"user_not_found"}""")
                request.url.encodedPath.endsWith("/authorization") ->
                    json("""{"ok":true,"result":{"authMethod":"psw","type":"email","uid":"u1"}}""")
                else -> json("""{"ok":false,"error":"something_else"}""")
            }
        }
        val repository = AuthRepositoryImpl(
            BaseApi(client, "https://base.telecom.example"),
            ApiMobile(client, "https://base.telecom.example/api-mobile"),
            store,
            loginMethodsVisitCache = LoginMethodsVisitCache(),
        )

        assertTrue(repository.fullAuthorization("user@mail.example", "bad").isFailure)
        assertTrue(repository.fullAuthorization("nobody@mail.example", "pw").isFailure)
        // No cookie pair is stored for the platform host after either failed attempt.
        assertTrue(store.getCookiePairsFor("base.telecom.example", "/").isEmpty())
    }

    @Test
    fun `a 401 is reported with its source`() = runBlocking {
        val responses = UnauthorizedResponses()
        // Every reply is a 401.
        val client = cookieClient(authStore(), responses) { json("""{"ok":false}""", HttpStatusCode.Unauthorized) }

        // UNDISPATCHED starts collecting before the request is sent, so the report made during get
        // is not missed and first() finishes with it.
        val platform = async(start = CoroutineStart.UNDISPATCHED) { responses.reports.first() }
        client.get("https://base.telecom.example/api/protected/api/user/getInfo")
        // A protected platform path is reported as PLATFORM_API, while the public authorization
        // path below is reported as AUTH_FLOW.
        assertEquals(UnauthorizedSource.PLATFORM_API, platform.await())

        val auth = async(start = CoroutineStart.UNDISPATCHED) { responses.reports.first() }
        client.get("https://base.telecom.example/api/public/api/auth/authorization")
        assertEquals(UnauthorizedSource.AUTH_FLOW, auth.await())
    }

    /**
     * Three APIs share the client: VPBX, the API-mobile SMS API and the legacy A2P API on its own
     * host; messages go to the in-memory database's SMS DAO.
     */
    private fun smsRepository(client: HttpClient) = SmsRepositoryImpl(
        vpbxApi = VPBXApi(client, "https://vpbx.telecom.example"),
        smsApi = SmsApi(client, smsBaseUrl = "https://base.telecom.example/api-mobile"),
        legacyA2pSmsApi = LegacyA2pSmsApi(client, baseUrl = "https://a2p-sms-api.telecom.example"),
        smsMessageDao = db.smsMessageDao(),
    )

    @Test
    fun `SMS on the legacy A2P channel goes without the plus, and a refusal carries the server's reason`() = runBlocking {
        var refuse = false
        // The host is checked first: the legacy A2P host always gets id 17. Other hosts get a
        // refusal with an error detail while refuse is set, and an accepted route otherwise.
        val client = cookieClient(authStore()) { request ->
            when {
                request.url.host == "a2p-sms-api.telecom.example" -> json("""{"id":17}""")
                refuse -> json("""{"ok":false,"error":{"type":"limit","status":429,"detail":"daily limit reached"}}""")
                else -> json("""{"ok":true,"result":{"destinationRoute":"r","deliveryMethod":"sms"}}""")
            }
        }
        val repository = smsRepository(client)

        // Sender and receiver go out as digits only, so "+79001112233" becomes 79001112233 and "8
        // (900) 444-55-66" becomes 89004445566.
        assertTrue(repository.sendP2P("+79001112233", "8 (900) 444-55-66", "hi", SmsSendChannels.LEGACY_A2P).isSuccess)
        val legacy = json.parseToJsonElement(seen[0].text()).toString()
        assertTrue(legacy.contains("\"sender\":\"79001112233\"") && legacy.contains("\"receiver\":\"89004445566\""), legacy)
        assertTrue(legacy.contains("\"msgdata\":\"hi\""), legacy)

        refuse = true
        // On the API_MOBILE channel, the refusal's error.detail becomes the failure's exception
        // message.
        assertEquals("daily limit reached", repository.sendP2P("79001112233", "79004445566", "x", SmsSendChannels.API_MOBILE).exceptionOrNull()?.message)
    }

    @Test
    fun `call forwarding is read from the envelope and switched per number`() = runBlocking {
        var ok = true
        // While ok is set, GETs get the DID list envelope; after that they get ok false. Every
        // other method gets an empty object.
        val client = cookieClient(authStore()) { request ->
            when (request.method) {
                HttpMethod.Get -> json(
                    if (ok) """{"ok":true,"result":[{"id":"d1","did":"74950001122","didFormatted":"+7 495 000-11-22","type":"city","enabled":true}]}"""
                    else """{"ok":false}"""
                )
                else -> json("{}")
            }
        }
        val repository = TelephonyRepositoryImpl(
            vpbxApi = VPBXApi(client, "https://vpbx.telecom.example"),
            apiMobile = ApiMobile(client, "https://base.telecom.example/api-mobile"),
        )

        // getOrThrow unwraps the envelope's result list, so a failed read would fail the test
        // here.
        val dids = repository.getDidsWithForwards().getOrThrow()
        assertEquals(listOf("d1"), dids.map { it.id })
        // The read goes through the API-mobile base URL, so its path keeps the /api-mobile prefix.
        assertEquals("/api-mobile/protected/api/telephony/getDidsWithForwards", seen[0].url.encodedPath)

        assertTrue(repository.toggleUncondForward("d1", enabled = false).isSuccess)
        assertEquals(HttpMethod.Patch, seen[1].method)
        // The toggle goes through the VPBX API to the composite-DID path for this DID id.
        assertEquals("/api/protected/phone/composite-dids/d1/smart-features/forwards/uncond", seen[1].url.encodedPath)
        assertEquals("""{"enabled":false}""", seen[1].text())

        ok = false
        // An ok false envelope becomes a failed Result even though the status is 200.
        assertTrue(repository.getDidsWithForwards().isFailure)
    }

    @Test
    fun `an AI agent is created with its voice, and its call modes are kept per number until NEVER clears them`() = runBlocking {
        // Every request gets the same agent body, so the createAgent result is always id a1.
        val client = cookieClient(authStore()) { json("""{"id":"a1","name":"Helper"}""") }
        val repository = AiAgentRepositoryImpl(AiAgentApi(client, "https://base.telecom.example"), db.aiAgentSettingsDao())

        assertEquals("a1", repository.createAgent("Helper", null, "Be brief", "v7").getOrThrow().id)
        assertEquals("/api/protected/agents", seen[0].url.encodedPath)
        val created = json.parseToJsonElement(seen[0].text()).toString()
        // The voice id is nested under stsConfig, and the instructions sit at the top level.
        assertTrue(created.contains("\"stsConfig\":{\"voiceId\":\"v7\"}") && created.contains("\"instructions\":\"Be brief\""), created)

        // Modes are kept per number: the repeated BUSY is dropped, and BUSY, NO_ANSWER stays in
        // first-seen order.
        repository.setAiAgentCallModes("d1", "74950001122", listOf(AiAgentCallModes.BUSY, AiAgentCallModes.NO_ANSWER, AiAgentCallModes.BUSY), "a1")
        val stored = repository.getSelectedAiAgentDidSettingsByDid("74950001122").first()
        assertEquals(listOf(AiAgentCallModes.BUSY, AiAgentCallModes.NO_ANSWER), stored?.modes)
        // The same settings are also found by agent id, with DID id d1.
        assertEquals("d1", repository.getSelectedAiAgentDidSettings("a1").first().didId)

        // A list that contains NEVER removes the number's stored settings, even with ALWAYS beside
        // it.
        repository.setAiAgentCallModes("d1", "74950001122", listOf(AiAgentCallModes.NEVER, AiAgentCallModes.ALWAYS), "a1")
        assertNull(repository.getSelectedAiAgentDidSettingsByDid("74950001122").first())
    }

    @Test
    fun `app settings written one by one come back together, unset ones at their defaults`() = runBlocking {
        val settingsStore = SettingsDataStoreImpl(
            PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("settings.preferences_pb").absolutePath.toPath() }),
        )
        // getConfig throws, so any remote-config read during these calls fails the test.
        val remoteConfig = object : RemoteConfig {
            override fun loadConfig() = Unit
            override fun getConfig(): RemoteConfigData = error("not read here")
        }
        // This engine throws on every request, so passing settings calls show they send none.
        val offline = HttpClient(MockEngine { error("no network in this test") })
        val repository = AppRepositoryImpl(ApiMobile(offline, "https://base.telecom.example/api-mobile"), remoteConfig, settingsStore)
        // Nothing stored yet: every field at AppSettings' own default.
        assertEquals(AppSettings(), repository.getAppSettings().first())

        // Each setter returns a Result; getOrThrow makes a failed write fail the test at that
        // step.
        repository.setCurrentThemeMode(ThemeModes.BLACK).getOrThrow()
        repository.setTelecomMode(TelecomModes.NATIVE).getOrThrow()
        repository.setIsLaunchWithSystem(true).getOrThrow()
        repository.setLoginWithBiometric(true).getOrThrow()
        repository.setSelectedInputDeviceId("mic-2").getOrThrow()
        repository.setCurrentLanguage(Languages.ENGLISH).getOrThrow()
        repository.setCallRecordingEnabled(true).getOrThrow()

        // One read after all the writes returns every written field together.
        val settings = repository.getAppSettings().first()
        assertEquals(ThemeModes.BLACK, settings.theme)
        assertEquals(TelecomModes.NATIVE, settings.telecomMode)
        assertTrue(settings.isLaunchWithSystem && settings.isLoginWithBiometric && settings.isCallRecordingEnabled)
        assertEquals("mic-2", settings.selectedInputDeviceId)
        assertEquals(Languages.ENGLISH, settings.language)
        // isManualSipEnabled was never set, so it keeps AppSettings' default.
        assertEquals(AppSettings().isManualSipEnabled, settings.isManualSipEnabled)
    }
}
