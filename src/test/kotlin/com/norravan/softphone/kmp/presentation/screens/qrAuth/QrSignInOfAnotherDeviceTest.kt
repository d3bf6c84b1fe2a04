/*
 * Runs a whole QR sign-in of another device against a local Netty server with the platform routes
 * and a socket.io server started before each test. One side is the app's QR login repository,
 * whose signals are pumped into a channel. The other is a signed-in AuthRepositoryImpl with a
 * file-backed auth data store. That side is wired with MoreVM and QrAuthConfirmVM into an isolated
 * Koin container, where every other dependency is a proxy that answers by method name or throws.
 * The test reads the challenge, feeds it to MoreVM, confirms the resulting token and expects the
 * waiting side to see approval.
 */
package com.norravan.softphone.kmp.presentation.screens.qrAuth

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.auth.QrCodeLoginSignal
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.PlainEncryption
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.core_data.cookie.CookieHostAllowlist
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStoreImpl
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.qrCodeLogin.qrCodeLoginSocketConfig
import com.norravan.softphone.core_data.repository.AuthRepositoryImpl
import com.norravan.softphone.core_data.repository.LoginMethodsVisitCache
import com.norravan.softphone.core_data.repository.QrCodeLoginRepositoryImpl
import com.norravan.softphone.core_data.socketio.SocketClientFactory
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.presentation.screens.more.MoreVM
import com.norravan.softphone.kmp.presentation.screens.more.MoreVMEvent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import java.lang.reflect.Proxy
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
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
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import stubs.server.startSocketIo
import stubs.server.stopSocketIo

/**
 * Signing in another device by its QR code: a device waits on the stand-in's QR session (the app's
 * QR sign-in repository), the signed-in app opens the code from Settings → QR (MoreVM) and confirms
 * it (QrAuthConfirmVM), and the waiting device gets its authorization.
 */
class QrSignInOfAnotherDeviceTest {
    /**
     * Holds the auth preferences file; it is deleted in cleanUp.
     */
    private val dir = createTempDirectory("qr-sign-in-test").toFile()
    /**
     * Port 0 lets the system pick a free port; the server starts as soon as the test instance is
     * created.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { platformRoutes() } }.start()
    /**
     * resolvedConnectors suspends, hence runBlocking inside a field initializer; the first
     * connector carries the chosen port.
     */
    private val base = runBlocking { "http://localhost:${server.engine.resolvedConnectors().first().port}" }
    /**
     * Unknown keys are skipped, lenient input is accepted and invalid values fall back to
     * defaults, so extra fields in responses do not break decoding.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
    /**
     * Runs the signal collector apart from runBlocking; it is cancelled in cleanUp.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @OptIn(ExperimentalCoroutinesApi::class)
    @BeforeTest
    fun main() {
        // A JVM test has no Main dispatcher, so work the view models send to Main goes to Default
        // here.
        Dispatchers.setMain(Dispatchers.Default)
        startSocketIo()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @AfterTest
    fun cleanUp() {
        // The collector stops first, then the socket server and the HTTP server, and only then is
        // Main restored and the temp dir removed.
        scope.cancel()
        stopSocketIo()
        server.stop(0, 0)
        Dispatchers.resetMain()
        dir.deleteRecursively()
    }

    /**
     * Builds a dynamic proxy of interface T that answers every method by its name alone, ignoring
     * arguments; the value returned must fit the method's return type.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    /**
     * Any call on such a proxy throws with the method's name, so an unexpected use of a dependency
     * shows which method it was.
     */
    private inline fun <reified T> unused(): T = answering<T> { throw UnsupportedOperationException(it) }

    /**
     * Fetching already counts as SUCCESSFUL and only isQrAuthEnabled is true, so the QR approval
     * path is on while every other flag here is off.
     */
    private val remoteConfig = RemoteConfigData(
        MutableStateFlow(FetchingStatuses.SUCCESSFUL), isEsiaEnable = false, isNewYear = false,
        isVoipPriceEnabled = false, isVPNObserverEnable = false, rustoreInAppUpdateAvailable = false,
        googlePlayInAppUpdateAvailable = false, appGalleryInAppUpdateAvailable = false,
        isRoamingCalc2Enabled = false, isEsimAddingEnabled = false, isChangeRoamingContentTypeEnabled = false,
        isQrAuthEnabled = true, isQrLoginEnabled = false,
    )

    @Test
    fun `a waiting device's QR code opened from Settings and confirmed gets the device its authorization`() = runBlocking {
        // The device to sign in: the app's QR sign-in over the stand-in's socket.io.
        val waiting = QrCodeLoginRepositoryImpl(
            openSocket = { SocketClientFactory(unused<AuthDataStore>(), CookieHostAllowlist(emptyList())).create(qrCodeLoginSocketConfig("http://127.0.0.1:9092")) },
            baseApi = BaseApi(HttpClient(OkHttp), base),
            storedBaseCookiePairs = { emptyList() },
        )
        // UNLIMITED capacity lets the collector send without suspending, so no signal is held back
        // waiting for the test to receive.
        val signals = Channel<QrCodeLoginSignal>(Channel.UNLIMITED)
        // Launched in the class scope rather than in runBlocking, which would otherwise wait for
        // this endless collection before the test could finish.
        scope.launch { waiting.signals().collect { signals.send(it) } }

        // The signed-in app.
        val client = signedInClient(standInSession(base)) { install(ContentNegotiation) { json(json) } }
        // A real auth repository over the signed-in client, storing its data in the temp dir with
        // PlainEncryption.
        val auth = AuthRepositoryImpl(
            baseApi = BaseApi(client, base),
            apiMobile = ApiMobile(client, "$base/api-mobile"),
            authDataStore = AuthDataStoreImpl(
                PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("auth.preferences_pb").absolutePath.toPath() }),
                PlainEncryption,
            ),
            loginMethodsVisitCache = LoginMethodsVisitCache(),
        )
        // koinApplication builds a standalone container rather than a global one; it is closed in
        // the finally below.
        val koin = koinApplication {
            modules(useCasesModule, module {
                single<AuthRepository> { auth }
                single<AppRepository> {
                    // Only getAppSettings and getRemoteConfig are answered, with default settings
                    // and the QR-enabled config; any other AppRepository call throws.
                    answering<AppRepository> {
                        when (it) {
                            "getAppSettings" -> flowOf(AppSettings())
                            "getRemoteConfig" -> remoteConfig
                            else -> throw UnsupportedOperationException(it)
                        }
                    }
                }
                // Every CommonRepository method returns a flow of a single null.
                single<CommonRepository> { answering<CommonRepository> { flowOf(null) } }
                // These repositories must not be touched by the QR flow; any call throws with its
                // name.
                single<SipManager> { unused<SipManager>() }
                single<SipRepository> { unused<SipRepository>() }
                single<SmsRepository> { unused<SmsRepository>() }
                single<ContactCenterRepository> { unused<ContactCenterRepository>() }
                single<DefaultAppRepository> { unused<DefaultAppRepository>() }
                single<ManualSipRepository> { unused<ManualSipRepository>() }
                single { PlatformInfo() }
                single { NavigationManager() }
                viewModelOf(::MoreVM)
                viewModelOf(::QrAuthConfirmVM)
            })
        }
        try {
            // A missing signal or state fails after 20 seconds instead of hanging the test.
            withTimeout(20_000) {
                // The first signal must be the challenge; its payload is the code the other device
                // would display.
                val code = assertIs<QrCodeLoginSignal.Challenge>(signals.receive()).payload

                val more = koin.koin.get<MoreVM>()
                // Hands the code to MoreVM as if it had been scanned.
                more.obtainEvent(MoreVMEvent.HandleQRCode(code))
                // Waits for either a token or a toast; the next line requires that no toast
                // appeared.
                val opened = more.state.first { it.qrAuthToken != null || it.toastNotification != null }
                assertNull(opened.toastNotification)

                val confirm = koin.koin.get<QrAuthConfirmVM>()
                // The token obtained through MoreVM is the one QrAuthConfirmVM confirms.
                confirm.obtainEvent(QrAuthConfirmVMEvent.ConfirmLogin(opened.qrAuthToken!!))
                // Waits until the confirmation completes, then requires it to be a success.
                assertTrue(confirm.viewState.first { it.isCompleted }.isSuccess)

                // The next signal on the waiting side must be the approval.
                assertIs<QrCodeLoginSignal.Approved>(signals.receive())
            }
        } finally {
            // Closes the container even when an assertion or the timeout failed.
            koin.close()
        }
        // Without this the last value would be the try result, and the test function would not
        // return Unit.
        Unit
    }
}
