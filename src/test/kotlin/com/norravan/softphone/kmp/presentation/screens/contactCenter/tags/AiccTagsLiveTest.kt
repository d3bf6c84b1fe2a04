/*
 * Runs AiccTagsVM against a local Netty server that serves the tag routes and a Centrifugo
 * websocket endpoint. It checks that a tag created through the REST API reaches the view model
 * through the live feed. Because the poll waits far longer than the timeout, only the live channel
 * can bring the new tag in time. The test waits for the first load and for the account's rooms
 * channel to go LIVE, creates the tag, then hides the view and reads channelLive.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.live.AiccLiveChannels
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.live.AiccCentrifugoClient
import com.norravan.softphone.core_data.aicc.live.KtorAiccLiveConnector
import com.norravan.softphone.core_data.aicc.tags.AiccTagsApi
import com.norravan.softphone.core_data.aicc.tags.AiccTagsRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets as ClientWebSockets
import io.ktor.server.application.install
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import stubs.server.TEST_ACCOUNT_ID
import stubs.server.aiccRoutes
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import stubs.server.liveRoutes
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** The tags tab's view model over the stand-in's tag routes and its Centrifugo feed, served on a local port. */
class AiccTagsLiveTest {
    @Test
    fun `while shown, a tag made elsewhere arrives through the live feed before the next poll`() = runBlocking {
        // The server needs the WebSockets plugin installed to serve the websocket endpoint the
        // live client connects to.
        val server = embeddedServer(Netty, port = 0) { install(WebSockets); routing { platformRoutes(); aiccRoutes(); liveRoutes() } }.start()
        val port = server.engine.resolvedConnectors().first().port
        val json = Json { ignoreUnknownKeys = true }
        val transport = AiccTransport(signedInClient(standInSession("http://127.0.0.1:$port")), "http://127.0.0.1:$port", json, AiccSessionMonitor())
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val account = flowOf("$TEST_ACCOUNT_ID")
        // The live client reaches the server's /connection/websocket path through an OkHttp client
        // with the websocket plugin, and its clock is wall time.
        val live = AiccCentrifugoClient(
            scope, "ws://127.0.0.1:$port/connection/websocket", KtorAiccLiveConnector(HttpClient(OkHttp) { install(ClientWebSockets) }),
            flowOf(true), account, { System.currentTimeMillis() },
        )
        // One poll at the start; the next would come only after ten minutes.
        val vm = AiccTagsVM(AiccTagsRepositoryImpl(AiccTagsApi(transport), json), { account }, scope, { delay(600_000) }, live)
        try {
            withTimeout(15_000) {
                vm.onShown()
                vm.state.first { s -> s.catalog.tags.orEmpty().any { it.name == "VIP" } }
                // The tag is created only once the account's rooms channel is LIVE, so its
                // publication has a subscriber.
                live.channels.first { it[AiccLiveChannels.rooms("$TEST_ACCOUNT_ID")] == AiccLiveStatus.LIVE }

                // Created through a separate AiccTagsApi on the same transport, not through the
                // view model.
                assertIs<AiccResult.Success<*>>(AiccTagsApi(transport).create("Urgent", "#E5484D"))
                vm.state.first { s -> s.catalog.tags.orEmpty().any { it.name == "Urgent" } }
                vm.onHidden()
                assertEquals(false, vm.channelLive)
            }
        } finally {
            // Cancelling the scope stops the view model and the live client before the server goes
            // down.
            scope.cancel()
            server.stop(0, 0)
        }
    }
}
