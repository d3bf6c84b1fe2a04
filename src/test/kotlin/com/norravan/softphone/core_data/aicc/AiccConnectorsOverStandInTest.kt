/*
 * Runs connector scenarios against a Ktor Netty server that starts in the process on a free port
 * and serves the platform and contact-centre routes. AiccTransport reaches that server through a
 * signed-in client. A separate OkHttp client for the Telegram API has every request rerouted to
 * the same server, so one repository built from both clients covers token checks, state changes
 * and number previews. Each test drives a presentation holder (form, store or preview holder) on
 * top of that repository. It then reads back through connectors() to confirm the server kept the
 * change. Each test instance has its own server and coroutine scope, and stop() shuts both down.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccCallPreviewStatus
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramTokenCheck
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenCheckState
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsApi
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsRepositoryImpl
import com.norravan.softphone.core_data.aicc.connectors.AiccPhoneNumbersApi
import com.norravan.softphone.core_data.aicc.connectors.AiccTelegramApi
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccCallPreviewHolder
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccConnectorsNotice
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccConnectorsStore
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccCreateConnectorForm
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccEditorHost
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import stubs.server.TEST_PHONE
import stubs.server.aiccRoutes
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** Connectors over the stand-in's routes: the Telegram token check on creation, switching off and on, a call number's preview. */
class AiccConnectorsOverStandInTest {
    /**
     * Unknown keys are ignored, so fields the server sends beyond the model do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Port 0 lets the OS pick a free port. start() runs during construction so the bound port can
     * be read by the next initialiser.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); aiccRoutes() } }.start()
    /**
     * The real port is known only after start, and resolvedConnectors() suspends, hence
     * runBlocking. The first connector is the one configured with port 0 above.
     */
    private val port = runBlocking { server.engine.resolvedConnectors().first().port }
    /**
     * Property initialisers run top to bottom, so port must be set before this transport and the
     * telegram client below are built.
     */
    private val transport = AiccTransport(signedInClient(standInSession("http://127.0.0.1:$port")), "http://127.0.0.1:$port", json, AiccSessionMonitor())

    /** The test has no hosts file: the Telegram host is sent to the in-process stand-in. */
    private val telegram = HttpClient(OkHttp) {
        engine {
            // Keeps the path and query but replaces scheme, host and port, so whatever host the
            // API client targets is answered by the local server over plain HTTP.
            addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())
            }
        }
    }
    /**
     * The connectors and phone-number APIs share one transport. Only the token check goes through
     * the rerouted telegram client.
     */
    private val connectors = AiccConnectorsRepositoryImpl(AiccConnectorsApi(transport), AiccPhoneNumbersApi(transport), AiccTelegramApi(telegram), json)
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. The forms launch their
     * background work here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @AfterTest
    fun stop() {
        // The scope is cancelled before the server stops, so work launched by forms ends before
        // its server goes away.
        scope.cancel()
        // Zero grace period and zero timeout, so teardown does not wait for open requests.
        server.stop(0, 0)
    }

    /**
     * Every callback here does nothing. The form only needs the repository, and results are
     * checked through created and listed() rather than through notices or dialog closing.
     */
    private val host = object : AiccEditorHost {
        override val repository = connectors
        override suspend fun connectorsChanged() = Unit
        override suspend fun groupsChanged() = Unit
        override fun notify(notice: AiccConnectorsNotice) = Unit
        override fun closeDialog() = Unit
    }

    /**
     * Fetches the server's list again on every call and fails the test unless the result is
     * Success.
     */
    private fun listed(): List<AiccConnector> = assertIs<AiccResult.Success<List<AiccConnector>>>(runBlocking { connectors.connectors() }).value

    @Test
    fun `a Telegram connector with a made-up token is refused, and one with a Bot API token is created`() = runBlocking {
        // The test expects this token to be refused: after submit, created stays null and the
        // token check ends in Done(Rejected).
        val refused = AiccCreateConnectorForm("telegram", host, scope).apply { name = "Made up"; editToken("123456:not-a-token") }
        refused.submit(emptyList())
        assertNull(refused.created)
        assertEquals(AiccTokenCheckState.Done(AiccTelegramTokenCheck.Rejected), refused.token.state.value)

        // A token shaped like a Bot API token passes the check, so this form creates a connector,
        // and its id is looked up in the server's list.
        val form = AiccCreateConnectorForm("telegram", host, scope).apply { name = "Shop bot"; editToken("4839574812:AAFx1Zq3kLm9PqRsTuVwXyZ0123456789ab") }
        form.submit(emptyList())
        val created = assertNotNull(form.created)
        assertEquals("Shop bot", listed().single { it.id == created.id }.name)
        // Proves the refused submit never reached the server's create route.
        assertTrue(listed().none { it.name == "Made up" })
    }

    @Test
    fun `a connector switched off and on reads back in each state`() = runBlocking {
        val store = AiccConnectorsStore(connectors, null, nowMillis = System::currentTimeMillis)
        // load() must finish before state holds any connectors. conn-1 is expected to be present
        // and ACTIVE when the test starts.
        store.load()
        val bot = store.state.value.connectors.single { it.id == "conn-1" }
        assertEquals(AiccConnectorState.ACTIVE, bot.state)

        // The change is checked twice, in the store's own state and in a fresh server read, so an
        // update applied only locally would fail.
        store.setState(bot, AiccConnectorState.SUSPENDED)
        assertEquals(AiccConnectorState.SUSPENDED, store.state.value.connectors.single { it.id == "conn-1" }.state)
        assertEquals(AiccConnectorState.SUSPENDED, listed().single { it.id == "conn-1" }.state)

        // Switching back is verified against the server only.
        store.setState(bot, AiccConnectorState.ACTIVE)
        assertEquals(AiccConnectorState.ACTIVE, listed().single { it.id == "conn-1" }.state)
    }

    @Test
    fun `a call number's preview finds the account's own number and no other`() = runBlocking {
        val preview = AiccCallPreviewHolder(connectors)
        // The assertions read preview right after load, so load has to finish its request before
        // it returns.
        preview.load(AiccCallKind.PHONE, TEST_PHONE)
        assertEquals(AiccCallPreviewStatus.OK, preview.preview?.status)
        assertEquals(TEST_PHONE, preview.preview?.number)

        // A number that is not the account's replaces the earlier preview with NOT_FOUND instead
        // of leaving the OK result in place.
        preview.load(AiccCallKind.PHONE, "74950000099")
        assertEquals(AiccCallPreviewStatus.NOT_FOUND, preview.preview?.status)
    }
}
