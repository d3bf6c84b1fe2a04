/*
 * Exercises sign-in and sign-out against the app's real auth stack. LoginVM comes from the app's
 * useCasesModule in a private Koin application. It sits over AuthRepositoryImpl, whose DataStore
 * file lives in a temp directory and whose Encryption only Base64-encodes. HTTP is answered either
 * by a MockEngine that accepts the password "pw", or by an embedded Netty server running
 * platformRoutes, reached through an OkHttp client that sends every host to localhost and keeps
 * cookies. The view model is driven one event at a time, and each event is followed by a wait for
 * the stage or flag it should produce. The last test instead starts the app's global Koin graph
 * and composes the operator screen.
 */
package com.norravan.softphone.kmp.presentation.screens

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.norravan.softphone.biometric.BiometricImpl
import com.norravan.softphone.core.service.biometric.Biometric
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.RemoveAllDataUseCase
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core.utils.Encryption
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.repository.AuthRepositoryImpl
import com.norravan.softphone.core_data.repository.LoginMethodsVisitCache
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVM
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVMEvent
import com.norravan.softphone.kmp.presentation.screens.auth.login.PasswordOrLoginErrors
import com.norravan.softphone.kmp.presentation.screens.auth.login.Stages
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.lang.reflect.Proxy
import java.util.Base64
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okio.Path.Companion.toPath
import org.koin.core.KoinApplication
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import com.norravan.softphone.core.model.auth.AuthMethods
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.use
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.kmp.di.initKoin
import com.norravan.softphone.kmp.presentation.screens.operatorSoftphone.OperatorSoftphone
import kotlinx.coroutines.delay
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatform
import stubs.server.Account
import stubs.server.OPERATOR_LOGIN
import stubs.server.TEST_SIP_USER
import stubs.server.cabinetSignInLink
import stubs.server.phoneRoutes
import stubs.server.TEST_LOGIN
import stubs.server.TEST_PASSWORD
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession

/** Sign-in in two steps through LoginVM, its use cases and AuthRepositoryImpl, the server played by a MockEngine. */
class SignInTest {
    /**
     * Holds the auth preferences file for every store that authStore creates, and serves as the
     * user home in the last test. cleanUp deletes it recursively.
     */
    private val dir = createTempDirectory("sign-in-test").toFile()
    /**
     * The requests the mock server received, in order. The first test reads them by index: 0 is
     * the login, 1 the refused confirm, 2 the accepted confirm.
     */
    private val seen = mutableListOf<HttpRequestData>()
    /**
     * One entry per call of fetchAndSaveAllCommonData on the CommonRepository proxy, so its size
     * counts completed sign-ins.
     */
    private val fetchedCommonData = mutableListOf<Unit>()
    /**
     * The last Koin application built by loginVM. Only the most recent one is kept here for
     * closing.
     */
    private var koinApp: KoinApplication? = null

    /**
     * Main is set to Dispatchers.Default, which uses real threads. These tests run under
     * runBlocking and talk to real servers, not to a test scheduler.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @BeforeTest
    fun main() = Dispatchers.setMain(Dispatchers.Default)

    @OptIn(ExperimentalCoroutinesApi::class)
    @AfterTest
    fun cleanUp() {
        koinApp?.close()
        Dispatchers.resetMain()
        // Removes the preferences files written during the test.
        dir.deleteRecursively()
    }

    /**
     * An Encryption that only Base64-encodes the UTF-8 bytes, so decrypt returns exactly what
     * encrypt took and stored values read back unchanged. allowUnencrypted is ignored.
     */
    private object PlainText : Encryption {
        override fun encrypt(data: String, allowUnencrypted: Boolean): String =
            Base64.getEncoder().encodeToString(data.encodeToByteArray())
        override fun decrypt(encryptedData: String): String = Base64.getDecoder().decode(encryptedData).decodeToString()
        /**
         * Whatever alias is given, deleting a key reports success, the key store reports
         * available, and there is no key info.
         */
        override fun deleteKey(alias: String): Boolean = true
        override fun isKeyStoreAvailable(): Boolean = true
        override fun getKeyInfo(alias: String): String? = null
    }

    /**
     * A proxy for interface T that answers every call from the method name alone and ignores the
     * arguments. The name is passed whole, so a suffixed name has to be matched exactly as
     * written.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    /**
     * Each call creates a new DataStore over the same file in dir, so every store made within one
     * test works on that file.
     */
    private fun authStore() = AuthDataStoreImpl(
        PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("auth.preferences_pb").absolutePath.toPath() }),
        PlainText,
    )

    /**
     * A remote config that has already been fetched successfully, with every feature flag off.
     */
    private val remoteConfig = RemoteConfigData(
        MutableStateFlow(FetchingStatuses.SUCCESSFUL), isEsiaEnable = false, isNewYear = false,
        isVoipPriceEnabled = false, isVPNObserverEnable = false, rustoreInAppUpdateAvailable = false,
        googlePlayInAppUpdateAvailable = false, appGalleryInAppUpdateAvailable = false,
        isRoamingCalc2Enabled = false, isEsimAddingEnabled = false, isChangeRoamingContentTypeEnabled = false,
        isQrAuthEnabled = false, isQrLoginEnabled = false,
    )

    /**
     * Lenient decoding, used by both the mock server's client and the OkHttp client. Unknown keys
     * are skipped, and nulls or unknown enum values for non-null fields fall back to the
     * property's default.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    /** The platform played by a MockEngine: "pw" is the only right password. */
    private fun mockServer() = HttpClient(MockEngine { request ->
        seen += request
        // Answers by path. The authorization call always offers password sign-in by email. The
        // confirm call accepts only a body that contains the quoted string "pw", so
        // {"password":"pw"} passes and {"password":"bad"} gets password_is_incorrect. Any other
        // path gets {"ok":true}.
        val body = when (request.url.encodedPath) {
            "/api/public/api/auth/authorization" -> """{"ok":true,"result":{"authMethod":"psw","type":"email","uid":"u1"}}"""
            "/api/public/api/auth/authorization/confirm" ->
                if ((request.body as TextContent).text.contains("\"pw\"")) """{"ok":true,"result":{"is2Fa":false,"step":2}}"""
                else """{"ok":false,"error":"password_is_incorrect"}"""
            else -> """{"ok":true}"""
        }
        // Every answer is HTTP 200 with a JSON content type, so a refusal is carried only by
        // ok:false in the body.
        respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
    }) {
        install(ContentNegotiation) { json(json) }
    }

    /**
     * Uses the mock server by default. The embedded-server tests pass their own base URL and
     * client.
     */
    private fun loginVM(base: String = "https://base.telecom.example", client: HttpClient = mockServer()): LoginVM {
        val store = authStore()
        // Both APIs use the one client, and the repository gets a fresh store over the shared
        // preferences file.
        val auth = AuthRepositoryImpl(
            baseApi = BaseApi(client, base),
            apiMobile = ApiMobile(client, "$base/api-mobile"),
            authDataStore = store,
            loginMethodsVisitCache = LoginMethodsVisitCache(),
        )
        // Only settings and remote config are answered. Any other call throws
        // UnsupportedOperationException naming the method.
        val app = answering<AppRepository> {
            when (it) {
                "getAppSettings" -> flowOf(AppSettings())
                "getRemoteConfig" -> remoteConfig
                else -> throw UnsupportedOperationException(it)
            }
        }
        // A successful fetch of common data is counted in fetchedCommonData, and
        // getCurrentContract yields no contract. Anything else throws.
        val common = answering<CommonRepository> {
            when (it) {
                "fetchAndSaveAllCommonData-IoAF18A" -> Result.success(Unit).also { fetchedCommonData += Unit }
                "getCurrentContract" -> flowOf(null)
                else -> throw UnsupportedOperationException(it)
            }
        }
        // The view model comes from the app's use-case module, bound as the app binds it.
        // Closed after the test: the module's singles would otherwise outlive this application.
        return koinApplication {
            // useCasesModule supplies the use cases. The second module provides what they and
            // LoginVM resolve: the real auth repository, the two repository proxies and the real
            // BiometricImpl.
            modules(useCasesModule, module {
                single<AuthRepository> { auth }
                single { app }
                single { common }
                single<Biometric> { BiometricImpl() }
                // viewModelOf builds LoginVM from its constructor, with every parameter resolved
                // from this graph.
                viewModelOf(::LoginVM)
            })
        }.also { koinApp = it }.koin.get()
    }

    /** A client of the stand-in on [port] that keeps its session cookies as a browser would; every host it asks is the stand-in. */
    private fun standInClient(port: Int): HttpClient {
        // Cookies are keyed by name alone, so a later cookie with the same name replaces the
        // earlier one, whatever its domain or path.
        val jar = ConcurrentHashMap<String, Cookie>()
        return HttpClient(OkHttp) {
            engine {
                // Rewrites every request to localhost over plain HTTP on the given port, keeping
                // the path and query, so base URLs with any host reach the embedded server.
                addInterceptor { chain ->
                    chain.proceed(chain.request().let { it.newBuilder().url(it.url.newBuilder().scheme("http").host("localhost").port(port).build()).build() })
                }
                config {
                    cookieJar(object : CookieJar {
                        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = cookies.forEach { jar[it.name] = it }
                        // Every stored cookie is sent with every request, whatever the URL.
                        override fun loadForRequest(url: HttpUrl): List<Cookie> = jar.values.toList()
                    })
                }
            }
            install(ContentNegotiation) { json(json) }
        }
    }

    /** The login, then the password, as the screen sends them. */
    private suspend fun LoginVM.signIn(login: String, password: String) {
        // Each event is followed by a wait for the state that shows it was applied, so the next
        // event is sent only after that.
        obtainEvent(LoginVMEvent.UpdateLogin(login))
        state.first { it.formState.login.isNotEmpty() }
        obtainEvent(LoginVMEvent.Authorization)
        // The password goes in only once the view model has moved to the password stage.
        state.first { it.authState.loginStage == Stages.PASSWORD }
        obtainEvent(LoginVMEvent.UpdatePassword(password))
        state.first { it.formState.password == password }
        obtainEvent(LoginVMEvent.Confirm)
    }

    /**
     * Returns the request body as text. The cast fails for any body that is not TextContent.
     */
    private fun HttpRequestData.text(): String = (body as TextContent).text

    @Test
    fun `the login goes first, then the password, a refused password keeps the step and an accepted one signs in`() = runBlocking {
        val vm = loginVM()
        // Keeps one subscriber on vm.state, on its own scope, for the whole test. It is cancelled
        // in finally even if a wait times out.
        val watcher = CoroutineScope(Dispatchers.Default)
        watcher.launch { vm.state.collect {} }
        try {
            // Ten seconds for the whole flow, so a wait that never matches fails the test instead
            // of hanging.
            withTimeout(10_000) {
                // The spaces around the login must be trimmed: both the accepted login and the
                // request body carry it without them.
                vm.obtainEvent(LoginVMEvent.UpdateLogin("  user@mail.example "))
                vm.state.first { it.formState.login.isNotEmpty() }
                vm.obtainEvent(LoginVMEvent.Authorization)
                val second = vm.state.first { it.authState.loginStage == Stages.PASSWORD }
                assertEquals("user@mail.example", second.authState.acceptedLogin)
                // seen[0] is the authorization request.
                assertTrue(seen[0].text().contains("\"login\":\"user@mail.example\""))

                vm.obtainEvent(LoginVMEvent.UpdatePassword("bad"))
                vm.state.first { it.formState.password == "bad" }
                vm.obtainEvent(LoginVMEvent.Confirm)
                // Waits for either kind of error, so a failure reported only as a toast still ends
                // the wait and fails the assertion below instead of timing out.
                val refused = vm.state.first { it.passwordOrLoginError != null || it.toastNotification != null }
                assertEquals(PasswordOrLoginErrors.INCORECT_PASSWORD, refused.passwordOrLoginError)
                // A refused password keeps the password stage.
                assertEquals(Stages.PASSWORD, refused.authState.loginStage)
                // The user also stays signed out, and no common data is fetched.
                assertTrue(!refused.authState.isAuthenticated && fetchedCommonData.isEmpty())

                vm.obtainEvent(LoginVMEvent.UpdatePassword("pw"))
                vm.state.first { it.formState.password == "pw" }
                vm.obtainEvent(LoginVMEvent.Confirm)
                vm.state.first { it.authState.isAuthenticated }
                // seen[2] is the second confirm, coming after the authorization request and the
                // refused confirm.
                assertTrue(seen[2].text().contains("\"password\":\"pw\""))
                // Exactly one fetch of common data follows the accepted password.
                assertEquals(1, fetchedCommonData.size)
            }
        } finally {
            watcher.cancel()
        }
    }

    @Test
    fun `sign-out wipes the stored session and login even when an earlier step fails, and reports that failure`() = runBlocking {
        // Answers {} to every request, with no JSON plugin installed.
        val client = HttpClient(MockEngine { respond("{}") })
        val auth = AuthRepositoryImpl(
            baseApi = BaseApi(client, "https://base.telecom.example"),
            apiMobile = ApiMobile(client, "https://base.telecom.example/api-mobile"),
            authDataStore = authStore(),
            loginMethodsVisitCache = LoginMethodsVisitCache(),
        )
        // A session cookie and a login are stored and then read back, so the wipe below can be
        // observed.
        auth.setCookie(setOf("sdcs=session-1"))
        auth.setLogin("user@mail.example")
        assertEquals(setOf("sdcs=session-1"), auth.getCookie().getOrThrow())

        // logoutMatrix calls back its first argument with success. Every call, that one included,
        // returns Unit.
        val sipManager = Proxy.newProxyInstance(SipManager::class.java.classLoader, arrayOf(SipManager::class.java)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method.name == "logoutMatrix") (args[0] as (Result<Unit>) -> Unit)(Result.success(Unit))
            Unit
        } as SipManager
        // Every collaborator succeeds except the contact-center repository, which throws "socket
        // down" on any call.
        val signOut = RemoveAllDataUseCase(
            commonRepository = answering<CommonRepository> { Result.success(true) },
            authRepository = auth,
            sipRepository = answering<SipRepository> { Result.success(Unit) },
            smsRepository = answering<SmsRepository> { Result.success(Unit) },
            contactCenterRepository = answering<ContactCenterRepository> { throw IllegalStateException("socket down") },
            sipManager = sipManager,
            defaultAppRepository = answering<DefaultAppRepository> { Unit },
        )

        // Sign-out hands back the failure as a Result carrying that message instead of throwing.
        assertEquals("socket down", signOut().exceptionOrNull()?.message)
        // Even so, the stored cookie set is empty afterwards.
        assertEquals(emptySet(), auth.getCookie().getOrThrow())
        // The login is gone as well, whether it now reads as null or as an empty string.
        assertEquals("", auth.getLogin().getOrThrow().orEmpty())
    }

    @Test
    fun `with password and code on, sign-in takes the password, then refuses a wrong code and accepts the console's code`() = runBlocking {
        // Port 0 takes a free port. The bound port is read back from the resolved connector.
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes() } }.start()
        val base = "http://localhost:${server.engine.resolvedConnectors().first().port}"
        // The stand-in prints its one-time codes on its console.
        val console = ByteArrayOutputStream()
        val out = System.out
        // Every byte written to System.out goes both to the old stream and into console. Writes to
        // console are synchronized because server threads print while the test reads it.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) {
                out.write(b)
                synchronized(console) { console.write(b) }
            }
        }, true))
        val watcher = CoroutineScope(Dispatchers.Default)
        try {
            // A separately signed-in repository switches the account on the server to password
            // plus code before the view model starts. Its ApiMobile points at the mock server.
            val settings = AuthRepositoryImpl(
                baseApi = BaseApi(signedInClient(standInSession(base)) { install(ContentNegotiation) { json(json) } }, base),
                apiMobile = ApiMobile(mockServer(), "$base/api-mobile"),
                authDataStore = authStore(),
                loginMethodsVisitCache = LoginMethodsVisitCache(),
            )
            // This switch must succeed first; otherwise the sign-in below would not stop at the
            // code stage.
            assertTrue(settings.changeAuthMethod(AuthMethods.TFA).isSuccess)

            // The view model talks to the embedded server through the cookie-keeping client.
            val vm = loginVM(base, standInClient(server.engine.resolvedConnectors().first().port))
            watcher.launch { vm.state.collect {} }
            withTimeout(20_000) {
                vm.signIn(TEST_LOGIN, TEST_PASSWORD)
                // After the password, sign-in stops at the code stage.
                vm.state.first { it.authState.loginStage == Stages.TFA }
                // Takes the last code printed for this login, so a code printed earlier in the run
                // is not used.
                val code = Regex("code for $TEST_LOGIN: (\\d+)").findAll(synchronized(console) { console.toString() }).last().groupValues[1]

                // The code is sent through the password field. This one is sure to be wrong: 1000,
                // or 1001 when the real code is 1000.
                vm.obtainEvent(LoginVMEvent.UpdatePassword(if (code == "1000") "1001" else "1000"))
                vm.state.first { it.formState.password.isNotEmpty() }
                vm.obtainEvent(LoginVMEvent.Confirm)
                // A wrong code gets the same error as a wrong password, with no sign-in and no
                // fetch.
                val refused = vm.state.first { it.passwordOrLoginError != null }
                assertEquals(PasswordOrLoginErrors.INCORECT_PASSWORD, refused.passwordOrLoginError)
                assertTrue(!refused.authState.isAuthenticated && fetchedCommonData.isEmpty())

                // The printed code is accepted.
                vm.obtainEvent(LoginVMEvent.UpdatePassword(code))
                vm.state.first { it.formState.password == code }
                vm.obtainEvent(LoginVMEvent.Confirm)
                vm.state.first { it.authState.isAuthenticated }
                assertEquals(1, fetchedCommonData.size)
            }
        } finally {
            watcher.cancel()
            // Restores System.out. Account.authMethod is set back to psw for later tests in the
            // same process.
            System.setOut(out)
            Account.authMethod = "psw"
            // Stops with no grace period and no timeout.
            server.stop(0, 0)
        }
    }

    @Test
    fun `a scanned sign-in code of the personal cabinet signs in`() = runBlocking {
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes() } }.start()
        val port = server.engine.resolvedConnectors().first().port
        val watcher = CoroutineScope(Dispatchers.Default)
        try {
            val vm = loginVM("http://localhost:$port", standInClient(port))
            watcher.launch { vm.state.collect {} }
            withTimeout(20_000) {
                // The link from cabinetSignInLink is handled as a scanned code. Sign-in must
                // complete without a login or password and be followed by one fetch of common
                // data.
                vm.obtainEvent(LoginVMEvent.HandleQRCode(cabinetSignInLink()))
                vm.state.first { it.authState.isAuthenticated }
                assertEquals(1, fetchedCommonData.size)
            }
        } finally {
            watcher.cancel()
            server.stop(0, 0)
        }
    }

    @Test
    fun `the operator's sign-in leads to the operator softphone, whose runtime registers the operator's SIP line with the SIP manager`() = runBlocking {
        // Serves both the platform routes and the phone routes.
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); phoneRoutes() } }.start()
        // The app's own graph over a home of its own, its servers all the stand-in.
        System.setProperty("user.home", dir.absolutePath)
        // Starts the app's global Koin, not the private application that cleanUp closes. stopKoin
        // in finally ends it.
        initKoin()
        val client = standInClient(server.engine.resolvedConnectors().first().port)
        // Loaded after initKoin, so these definitions take the place of the app's clients with the
        // same names and send their calls to the embedded server.
        loadKoinModules(module {
            single(named("cookieClient")) { client }
            single(named("vpbxClient")) { client }
        })
        try {
            val koin = KoinPlatform.getKoin()
            // This LoginVM is the one the app's own graph builds.
            val vm = koin.get<LoginVM>()
            withTimeout(20_000) {
                vm.signIn(OPERATOR_LOGIN, TEST_PASSWORD)
                // The operator's account signs in and is flagged for the operator softphone route.
                assertTrue(vm.state.first { it.authState.isAuthenticated }.authState.shouldNavigateToOperatorSoftphone)
            }
            // The screen of the operator's route, as the window composes it. Its runtime hands the
            // operator's line to the app's SIP manager, whose registration states then hold it (the
            // stand-in registrar's host resolves only with the walk's hosts file, so here it fails).
            val registration = koin.get<GetSipAccountsRegistrationStateUseCase>()()
            // A headless 400 by 300 scene composes the operator screen. Each loop renders a frame
            // and waits 50 ms, for up to 20 seconds, until TEST_SIP_USER appears in
            // registration.value, whatever its state.
            ImageComposeScene(400, 300) { OperatorSoftphone() }.use { scene ->
                withTimeout(20_000) {
                    while (TEST_SIP_USER !in registration.value) { scene.render(); delay(50) }
                }
            }
        } finally {
            // The SIP engine is one for the process: it stops for the tests after this one.
            KoinPlatform.getKoin().get<SipManager>().stopCore()
            // The global graph is stopped only after the SIP core has been stopped through it, and
            // the server stops last.
            stopKoin()
            server.stop(0, 0)
        }
    }
}
