/*
 * Runs the data-layer repositories end to end against scripted HTTP replies and an in-memory Room
 * database. client() wraps a routing lambda in a Ktor MockEngine that records every request in
 * seen, so tests can inspect the last URL, headers and body. The repositories share the one db and
 * preference files in a temporary directory, and cleanUp() closes the database and deletes the
 * directory after each test. One test instead starts a Netty server with platformRoutes and signs
 * in through it.
 */
package com.norravan.softphone.core_data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.lk.UserSession
import com.norravan.softphone.core.repository.ClientContextFetch
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeException
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeFailure
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.PlainEncryption
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import com.norravan.softphone.core_data.local.dataStore.userDataStore.UserDataStoreImpl
import com.norravan.softphone.core_data.local.database.AppDatabase
import com.norravan.softphone.core_data.local.database.AppDatabase_Impl
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.baseApi.ClientAccessApi
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserRolesBody
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.core_data.repository.BackofficeRoomsRepositoryImpl
import com.norravan.softphone.core_data.repository.ClientContextRepositoryImpl
import com.norravan.softphone.core_data.repository.CommonRepositoryImpl
import com.norravan.softphone.core_data.repository.LkRepositoryImpl
import com.norravan.softphone.core_data.repository.LoginMethodsVisitCache
import com.norravan.softphone.core_data.repository.RoomKnowledgeRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import stubs.server.TEST_CONTRACT_ID
import stubs.server.TEST_USER_ID
import stubs.server.esiaSessions
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession

/**
 * The account data refresh (CommonRepositoryImpl into Room) and the room knowledge calls, against a
 * MockEngine that plays the servers.
 */
class AccountDataJobsTest {
    /**
     * Skips unknown keys and replaces nulls and unknown enum values in non-null fields with
     * defaults; every client built here decodes with it.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
    /**
     * The preference files of this test instance live here until cleanUp removes them.
     */
    private val dir = createTempDirectory("account-data-test").toFile()
    /**
     * Every request from every client built by client() is appended in order, so seen.last() is
     * the latest one in the test.
     */
    private val seen = mutableListOf<HttpRequestData>()
    /**
     * The bundled SQLite driver lets Room run on the plain JVM; AppDatabase_Impl is passed in as
     * the factory.
     */
    private val db: AppDatabase = Room.inMemoryDatabaseBuilder<AppDatabase> { AppDatabase_Impl() }
        .setDriver(BundledSQLiteDriver())
        .build()

    @AfterTest
    fun cleanUp() {
        db.close()
        dir.deleteRecursively()
    }

    /**
     * One DataStore per name, backed by its own .preferences_pb file in dir.
     */
    private fun store(name: String) =
        PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("$name.preferences_pb").absolutePath.toPath() })

    /**
     * The request is recorded before the route sees it, so calls answered with an error are in
     * seen too.
     */
    private fun client(server: suspend MockRequestHandleScope.(HttpRequestData) -> HttpResponseData) =
        HttpClient(MockEngine { request -> seen += request; server(request) }) {
            install(ContentNegotiation) { json(json) }
        }

    /**
     * Sets the JSON Content-Type so ContentNegotiation decodes the body; the status is 200 unless
     * another is given.
     */
    private fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))

    /**
     * The getInfo reply: user 7 whose account_id is 101.
     */
    private val userInfo = """{"ok":true,"result":{"id":"7","account_id":"101","email":"u@mail.example","full_name":"User",
        "is_blocked":false,"is_support":false,"phone":null,"auth_method":"psw","avatar":null,"verification_code_channels":["email"]}}"""
    /**
     * The authInfo reply: current contract 10, current account 102 and the owner role on core.
     */
    private val authInfo = """{"ok":true,"result":{"currentContract":{"contractId":10,"contragent":{"contragentId":5,"shortName":"LLC",
        "status":"verified","orgType":"business","legalType":null}},"currentAccount":{"accountId":102,"balance":"50","currency":"RUB",
        "credit":"0"},"userRolesInContract":{"core":["owner"]},"isShowLoginMethods":true}}"""
    /**
     * The active contragent has active contract 10 with accounts 101 and 102 and inactive contract
     * 11; the inactive contragent has contract 12, which is active itself. Only contract 10 should
     * survive a refresh.
     */
    private val accountList = """[{"name":"LLC","is_active":true,"contracts":[
        {"id":10,"number":"10","is_active":true,"accounts":[{"number":101,"balance":12.5,"currency":"RUB"},{"number":102,"balance":50,"currency":"RUB"}]},
        {"id":11,"number":"11","is_active":false,"accounts":[{"number":111,"currency":"RUB"}]}]},
        {"name":"Old","is_active":false,"contracts":[{"id":12,"number":"12","is_active":true,"accounts":[{"number":121}]}]}]"""

    /**
     * Builds BaseApi and ApiMobile on the same client and base URL, with the shared db's DAOs and
     * fresh user and auth stores.
     */
    private fun commonRepository(client: HttpClient, base: String = "https://base.telecom.example") = CommonRepositoryImpl(
        baseApi = BaseApi(client, base),
        apiMobile = ApiMobile(client, "$base/api-mobile"),
        accountDao = db.accountDao(),
        contractDao = db.contractDao(),
        sipCallLogDao = db.sipCallLogDao(),
        userDataStore = UserDataStoreImpl(store("user")),
        authDataStore = AuthDataStoreImpl(store("auth"), PlainEncryption),
        loginMethodsVisitCache = LoginMethodsVisitCache(),
    )

    @Test
    fun `the full refresh keeps only active contracts and accounts, marks the default and current account and stores the user`() = runBlocking {
        // Routes by path; any other path gets a 404 reply with ok false.
        val repository = commonRepository(client { request ->
            when (request.url.encodedPath) {
                "/api/protected/api/user/getInfo" -> json(userInfo)
                "/api/protected/api/user/authInfo" -> json(authInfo)
                "/api/protected/api/user/accountList" -> json(accountList)
                "/api/protected/api/user/getRoles" -> json("""{"ok":true,"result":{"10":["1","x","3"]}}""")
                else -> json("""{"ok":false}""", HttpStatusCode.NotFound)
            }
        })

        // Success also leaves the fetching state at FULFILLED.
        assertTrue(repository.fetchAndSaveAllCommonData().isSuccess)

        assertEquals(FetchingDataState.FULFILLED, repository.getFetchingDataState().value)
        val contracts = repository.getContractsWithAccounts().first()
        // Contract 11 is inactive and contract 12 belongs to an inactive contragent, so only 10
        // remains.
        assertEquals(listOf("10"), contracts.map { it.id })
        val accounts = contracts.single().accounts.associateBy { it.id }
        assertEquals(setOf("101", "102"), accounts.keys)
        // getInfo's account_id 101 marks the default account, and authInfo's currentAccount 102
        // the current one.
        assertTrue(accounts.getValue("101").isDefault && !accounts.getValue("101").isCurrent)
        assertTrue(accounts.getValue("102").isCurrent && !accounts.getValue("102").isDefault)
        assertEquals("102", repository.getCurrentAccount().first()?.id)
        // The stored user is the one from getInfo, id 7.
        assertEquals("7", repository.getUserContragentData().first()?.user?.id)
    }

    @Test
    fun `an account refresh leaves the stored current account alone when the server's current account is another one`() = runBlocking {
        // The route reads this on every call, so changing it later changes what authInfo answers.
        var currentAccount = 102
        val repository = commonRepository(client { request ->
            when (request.url.encodedPath) {
                "/api/protected/api/user/getInfo" -> json(userInfo)
                "/api/protected/api/user/authInfo" -> json(authInfo.replace("\"accountId\":102,\"balance\":\"50\"", "\"accountId\":$currentAccount,\"balance\":\"9\""))
                "/api/protected/api/user/accountList" -> json(accountList)
                "/api/protected/api/user/getRoles" -> json("""{"ok":true,"result":{}}""")
                else -> json("""{"ok":false}""", HttpStatusCode.NotFound)
            }
        })
        assertTrue(repository.fetchAndSaveAllCommonData().isSuccess)
        val stored = repository.getCurrentAccount().first()
        assertEquals("102", stored?.id)

        // The server now names 101 as the current account, while the stored current account is
        // 102.
        currentAccount = 101
        repository.fetchAccountInfo()

        // The whole stored record, not just its id, is the same as before fetchAccountInfo.
        assertEquals(stored, repository.getCurrentAccount().first())
    }

    @Test
    fun `the full refresh against the stand-in gives the test account's contract its owner and telephony admin roles`() = runBlocking {
        // Port 0 lets the OS pick a free port; the real one is read back from the engine's
        // resolved connectors.
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes() } }.start()
        try {
            val base = "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}"
            // The client signs in against this server and decodes with the same JSON setup as the
            // other clients.
            val client = signedInClient(standInSession(base)) { install(ContentNegotiation) { json(json) } }
            val repository = commonRepository(client, base)

            assertTrue(repository.fetchAndSaveAllCommonData().isSuccess)

            val contract = repository.getCurrentContract().first()!!
            assertEquals(TEST_CONTRACT_ID.toString(), contract.id)
            // For TEST_CONTRACT_ID the refresh yields exactly CORE_OWNER and TELEPHONY_ADMIN.
            assertEquals(setOf(ContractUserRoles.CORE_OWNER, ContractUserRoles.TELEPHONY_ADMIN), contract.userRoles.toSet())

            // An ESIA session carries only mcn_uid: auth info, the dashboard and the roles answer it too.
            esiaSessions += "esia-session"
            // The session id was just added to esiaSessions so the server accepts it, and the
            // client sends it only as the mcn_uid cookie.
            val esia = signedInClient("esia-session", cookie = "mcn_uid") { install(ContentNegotiation) { json(json) } }
            assertTrue(ClientContextRepositoryImpl(ClientAccessApi(esia, base)).fetch() is ClientContextFetch.Snapshot)
            // This compares the raw role codes the server returns for the contract, before the
            // repository maps them.
            assertEquals(listOf("31", "59"), BaseApi(esia, base).getUserRoles(GetUserRolesBody(TEST_USER_ID.toInt())).result[TEST_CONTRACT_ID.toString()])
        } finally {
            // Zero grace period and timeout stop the server at once, also after a failed
            // assertion.
            server.stop(0, 0)
        }
    }

    @Test
    fun `the full refresh is rejected when the account list is empty, and nothing is stored`() = runBlocking {
        val repository = commonRepository(client { request ->
            when (request.url.encodedPath) {
                "/api/protected/api/user/getInfo" -> json(userInfo)
                "/api/protected/api/user/authInfo" -> json(authInfo)
                "/api/protected/api/user/accountList" -> json("[]")
                else -> json("""{"ok":true,"result":{}}""")
            }
        })

        // An empty account list makes the refresh fail, sets the state to REJECTED and writes no
        // contracts.
        assertTrue(repository.fetchAndSaveAllCommonData().isFailure)

        assertEquals(FetchingDataState.REJECTED, repository.getFetchingDataState().value)
        assertTrue(repository.getContractsWithAccounts().first().isEmpty())
    }

    @Test
    fun `the cabinet's main snapshot joins auth info, user info and the account list, and fails without auth info`() = runBlocking<Unit> {
        // Lets the test take auth info down between the two snapshot loads.
        var authInfoUp = true
        val repository = LkRepositoryImpl(
            client = client { request ->
                val path = request.url.encodedPath
                // LkRepositoryImpl calls auth/info and user/info rather than
                // CommonRepositoryImpl's paths, so routes match by suffix.
                when {
                    path.endsWith("/protected/api/auth/info") ->
                        if (authInfoUp) json(authInfo) else json("""{"ok":false}""", HttpStatusCode.InternalServerError)
                    path.endsWith("/protected/api/user/info") -> json(userInfo)
                    path.endsWith("/protected/api/user/accountList") -> json(accountList)
                    else -> json("{}")
                }
            },
            lkSessionDao = db.lkSessionDao(),
            lkDetailCacheDao = db.lkDetailCacheDao(),
            lkViewCacheDao = db.lkViewCacheDao(),
        )
        // The session email is a fallback; the email asserted below comes from the user info
        // reply.
        val session = UserSession(userName = "u", email = "fallback@mail.example", accountId = 1, contractId = 1)

        val snapshot = repository.loadMainSnapshot(session)

        // The short name comes from the contragent in auth info, and isCoreOwner from its owner
        // role on core.
        assertEquals("LLC", snapshot.user.shortName)
        assertEquals("u@mail.example", snapshot.user.email)
        assertTrue(snapshot.user.isCoreOwner)
        assertEquals(102, snapshot.currentAccount.accountId)
        assertEquals("50", snapshot.currentAccount.balance)
        // Of all listed accounts only 102, the current one, comes out active.
        assertEquals(listOf(102), snapshot.contracts.flatMap { it.accounts }.filter { it.isActive }.map { it.accountId })
        authInfoUp = false
        // With auth info failing, a refresh for another account throws IllegalStateException
        // rather than returning the snapshot loaded above.
        assertFailsWith<IllegalStateException> { repository.refreshMainSnapshot(session.copy(accountId = 2)) }
    }

    @Test
    fun `roaming countries answered with 404 are none, not the list cached before`() = runBlocking {
        // Switches the reply from a one-country list to a 404.
        var found = true
        val repository = LkRepositoryImpl(
            client = client { request ->
                if (found) json("""{"ok":true,"result":[{"id":1,"name_rus":"Германия","name_eng":"Germany"}]}""")
                else json("""{"ok":false}""", HttpStatusCode.NotFound)
            },
            lkSessionDao = db.lkSessionDao(),
            lkDetailCacheDao = db.lkDetailCacheDao(),
            lkViewCacheDao = db.lkViewCacheDao(),
        )
        // labelEn is filled from name_eng.
        assertEquals(listOf("Germany"), repository.getRoamingCountries().map { it.labelEn })

        found = false

        // A 404 gives an empty list even though a list was loaded before.
        assertEquals(emptyList(), repository.getRoamingCountries())
    }

    // No back-office endpoint configured: the full build's default one is used.
    private val remoteConfig = object : RemoteConfig {
        // loadConfig does nothing, so the repositories see only the values below: status
        // SUCCESSFUL and every flag off.
        override fun loadConfig() = Unit
        override fun getConfig(): RemoteConfigData = RemoteConfigData(
            MutableStateFlow(FetchingStatuses.SUCCESSFUL), isEsiaEnable = false, isNewYear = false,
            isVoipPriceEnabled = false, isVPNObserverEnable = false, rustoreInAppUpdateAvailable = false,
            googlePlayInAppUpdateAvailable = false, appGalleryInAppUpdateAvailable = false,
            isRoamingCalc2Enabled = false, isEsimAddingEnabled = false, isChangeRoamingContentTypeEnabled = false,
            isQrAuthEnabled = false, isQrLoginEnabled = false, isLegacyA2pSmsSendEnabled = false,
        )
    }

    @Test
    fun `a knowledge entry is created under the room with its idempotency key, and a refusal carries the server's code`() = runBlocking {
        val http = client { request ->
            when {
                // Every POST succeeds with entry id e-1; any other method gets a 404 carrying the
                // KNOWLEDGE.ENTRY_NOT_FOUND code.
                request.method == HttpMethod.Post -> json("""{"id":"e-1"}""")
                else -> json("""{"code":"KNOWLEDGE.ENTRY_NOT_FOUND","message":"gone"}""", HttpStatusCode.NotFound)
            }
        }
        // The same client fills both HttpClient parameters, so every call is recorded in seen.
        val repository = RoomKnowledgeRepositoryImpl(http, http, remoteConfig)

        // key-1 is the idempotency key that must reach the Idempotency-Key header.
        val id = repository.create("room-1", RoomKnowledgeType.DOCUMENT, RoomKnowledgeDraft(label = "L", content = "C"), "key-1")

        assertEquals("e-1", id)
        assertEquals("/api/protected/v1/rooms/room-1/knowledge", seen.last().url.encodedPath)
        assertEquals("key-1", seen.last().headers["Idempotency-Key"])
        // The draft is sent as a JSON TextContent body that holds its label.
        assertTrue((seen.last().body as TextContent).text.contains("\"label\":\"L\""))
        val failure = assertFailsWith<RoomKnowledgeException> { repository.getEntry("room-1", "e-2") }
        // The server's code string maps to the ENTRY_NOT_FOUND failure kind.
        assertEquals(RoomKnowledgeFailure.ENTRY_NOT_FOUND, failure.failure)
    }

    @Test
    fun `the Matrix token comes from the bridge on the back-office host, a reply without one is refused`() = runBlocking {
        // A var, so the second call can get a reply without a token.
        var reply = """{"ok":true,"result":{"accessToken":"syt_1","userId":"@tester:chat.example","deviceId":"D1",
            "homeserverUrl":"https://backoffice.example"}}"""
        val http = client { json(reply) }
        // A proxy that throws on any call, so getMatrixAuth would fail if it read the settings.
        val settings = java.lang.reflect.Proxy.newProxyInstance(SettingsDataStore::class.java.classLoader,
            arrayOf(SettingsDataStore::class.java)) { _, _, _ -> error("not read here") } as SettingsDataStore
        val repository = BackofficeRoomsRepositoryImpl(http, remoteConfig, settings)

        val auth = repository.getMatrixAuth()

        // With no endpoint in the remote config, the POST goes to the matrix-api auth path on the
        // default back-office host.
        assertEquals("https://backoffice.example/matrix-api/api/v1/matrix/auth", seen.last().url.toString())
        assertEquals(HttpMethod.Post, seen.last().method)
        // Each field is copied from the reply, checked here in another order than the JSON.
        assertEquals(listOf("syt_1", "@tester:chat.example", "https://backoffice.example", "D1"),
            listOf(auth.accessToken, auth.userId, auth.homeserverUrl, auth.deviceId))
        reply = """{"ok":true,"result":{"userId":"@tester:chat.example"}}"""
        // A reply with ok true but no accessToken is refused with IllegalStateException.
        assertFailsWith<IllegalStateException> { repository.getMatrixAuth() }
    }
}
