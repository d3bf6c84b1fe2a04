package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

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
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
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
import kotlin.test.Test
import kotlin.test.assertEquals

/** The rooms controller over the stand-in's room routes, as the workspace's keys and collapsed list read it. */
class AiccRoomsWorkspaceKeysTest {
    @Test
    fun `F5 loads the waiting rooms, the collapsed list counts them and Alt+Down enters the next one`() = runBlocking {
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); aiccRoutes() } }.start()
        val base = "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}"
        val http = signedInClient(standInSession(base))
        val json = Json { ignoreUnknownKeys = true }
        val transport = AiccTransport(http, base, json, AiccSessionMonitor())
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val matrix = AiccMatrixTransport(http, base, json, AiccSessionMonitor())
        val session = AiccMatrixSession(
            matrix, AiccMatrixKeyStore(scope, { 0L }, { issueAiccMatrixKey(matrix) }), scope,
            Dispatchers.Default.limitedParallelism(1), { 5_000L }, AiccNoSnapshotStore, { null },
        )
        val controller = AiccRoomsController(
            scope, AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json), AiccPresenceRepositoryImpl(AiccRoomsApi(transport), json, scope),
            AiccChatRepositoryImpl(session, scope, flowOf()), { flowOf("acc-1") }, null,
        )
        try {
            withTimeout(10_000) {
                val waiting = listOf(aiccClientWrites("Client K1", "one"), aiccClientWrites("Client K2", "two"))
                controller.retry()
                val state = controller.state.first { s -> s.loaded.orEmpty().map { it.roomId }.containsAll(waiting) }
                val view = aiccRoomListView(state) { it }
                // The count is of the waiting sessions; a room another test left without one is not counted.
                assertEquals(view.rooms.count { room -> room.threads.any { it.isOpen } }, view.channelCounts[view.channel])

                val first = view.shown.first().roomId
                controller.selectRoom(first)
                controller.enterRoom(aiccNeighbourRoom(view.shown, first, forward = true)!!)
                assertEquals(view.shown[1].roomId, controller.state.value.selectedRoomId)
            }
        } finally {
            controller.dispose()
            scope.cancel()
            server.stop(0, 0)
        }
    }
}
