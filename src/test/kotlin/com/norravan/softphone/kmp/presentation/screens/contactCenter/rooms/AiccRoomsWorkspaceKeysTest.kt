/*
 * Runs AiccRoomsController against a Netty server on a free local port, serving the platform and
 * aicc routes, through a signed-in HTTP client. One REST transport feeds the rooms, presence and
 * tags repositories, and a separate Matrix transport and session feed the chat repository; all of
 * them share one coroutine scope. Tests seed rooms with aiccClientWrites, drive the controller
 * through its retry, select, enter and attach calls, and wait on its flows under timeouts. Each
 * test instance builds its own server, scope and controller, and stop tears them down.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.chat.AiccChatRepositoryImpl
import com.norravan.softphone.core_data.aicc.chat.AiccMatrixKeyStore
import com.norravan.softphone.core_data.aicc.chat.AiccMatrixSession
import com.norravan.softphone.core_data.aicc.chat.AiccMatrixTransport
import com.norravan.softphone.core_data.aicc.chat.AiccNoSnapshotStore
import com.norravan.softphone.core_data.aicc.chat.issueAiccMatrixKey
import com.norravan.softphone.core_data.aicc.rooms.AiccPresenceRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsRepositoryImpl
import com.norravan.softphone.core_data.aicc.tags.AiccTagsApi
import com.norravan.softphone.core_data.aicc.tags.AiccTagsRepositoryImpl
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import stubs.server.aiccClientWrites
import stubs.server.aiccRoutes
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** The rooms controller over the stand-in's room routes, as the workspace's keys, collapsed list and open room read it. */
class AiccRoomsWorkspaceKeysTest {
    /**
     * port = 0 lets the OS pick a free port, and start() runs at construction so the next line can
     * read that port.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); aiccRoutes() } }.start()
    /**
     * resolvedConnectors is a suspend call, hence runBlocking; the first connector's port forms
     * the base URL every client here uses.
     */
    private val base = runBlocking { "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}" }
    private val http = runBlocking { signedInClient(standInSession(base)) }
    private val json = Json { ignoreUnknownKeys = true }
    private val transport = AiccTransport(http, base, json, AiccSessionMonitor())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val matrix = AiccMatrixTransport(http, base, json, AiccSessionMonitor())
    /**
     * limitedParallelism(1) gives the session a dispatcher that runs one task at a time.
     */
    private val session = AiccMatrixSession(
        matrix, AiccMatrixKeyStore(scope, { 0L }, { issueAiccMatrixKey(matrix) }), scope,
        Dispatchers.Default.limitedParallelism(1), { 5_000L }, AiccNoSnapshotStore, { null },
    )
    /**
     * The same tags instance is handed to the controller, so a bind made by the test reaches the
     * controller's held card.
     */
    private val tags = AiccTagsRepositoryImpl(AiccTagsApi(transport), json, Dispatchers.Unconfined)
    private val controller = AiccRoomsController(
        scope, AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json), AiccPresenceRepositoryImpl(AiccRoomsApi(transport), json, scope),
        AiccChatRepositoryImpl(session, scope, flowOf()), { flowOf("acc-1") }, null, tags = tags,
    )

    @AfterTest
    fun stop() {
        // The controller is disposed before the scope it runs in is cancelled, then the server
        // stops with no grace period.
        controller.dispose()
        scope.cancel()
        server.stop(0, 0)
    }

    @Test
    fun `F5 loads the waiting rooms, the collapsed list counts them and Alt+Down enters the next one`() = runBlocking {
        withTimeout(10_000) {
            // Each call writes a client message into a new room on the server and returns that
            // room's id.
            val waiting = listOf(aiccClientWrites("Client K1", "one"), aiccClientWrites("Client K2", "two"))
            controller.retry()
            // The server may still hold rooms from other tests, so the wait is for containsAll
            // rather than equality.
            val state = controller.state.first { s -> s.loaded.orEmpty().map { it.roomId }.containsAll(waiting) }
            val view = aiccRoomListView(state) { it }
            // The count is of the waiting sessions; a room another test left without one is not counted.
            assertEquals(view.rooms.count { room -> room.threads.any { it.isOpen } }, view.channelCounts[view.channel])

            val first = view.shown.first().roomId
            controller.selectRoom(first)
            // forward = true picks the room after the selected one in view.shown, and the !! fails
            // the test when there is none, so at least two rooms must be shown.
            controller.enterRoom(aiccNeighbourRoom(view.shown, first, forward = true)!!)
            assertEquals(view.shown[1].roomId, controller.state.value.selectedRoomId)
        }
    }

    @Test
    fun `a selected room's card comes from its poll, and a tag bound through the tags repository shows on it at once`() = runBlocking {
        val roomId = aiccClientWrites("Client T1", "tag me")
        // The catalogue must load and contain a tag named VIP; its id is what gets bound below.
        val vip = assertIs<AiccResult.Success<List<AiccTag>>>(tags.refresh()).value.single { it.name == "VIP" }.id
        controller.attach()
        controller.setRoomsVisible(true)
        controller.selectRoom(roomId)
        // Watching the open room starts its card poll, as the chat and context panes do.
        val card = withTimeout(10_000) { controller.openRoom.first { it?.roomId == roomId && it.card != null } }!!.card!!
        assertTrue(vip !in card.tagIds)
        assertIs<AiccResult.Success<*>>(tags.bind(roomId, vip))
        // Well within the poll's 5 s gap: the bound tag patches the held card.
        withTimeout(2_000) { controller.openRoom.first { vip in it?.card?.tagIds.orEmpty() } }
        controller.detach()
    }
}
