/*
 * Drives AiccChatController through a reaction round trip: it opens one room, reacts to a client
 * message, then toggles the reaction off. The Matrix MockEngine keeps an in-memory event list, and
 * reaction sends and redactions append to it. Long-poll sync returns the tail of that list, so
 * each write reaches the controller only through sync. A second engine answers every REST call for
 * rooms and client context with a 404. A chat lease is held for the whole test and released in
 * finally, together with the controller and scope.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.AiccTransport
import com.norravan.softphone.core_data.aicc.chat.AiccChatRepositoryImpl
import com.norravan.softphone.core_data.aicc.chat.AiccMatrixKeyStore
import com.norravan.softphone.core_data.aicc.chat.AiccMatrixSession
import com.norravan.softphone.core_data.aicc.chat.AiccMatrixTransport
import com.norravan.softphone.core_data.aicc.chat.AiccNoSnapshotStore
import com.norravan.softphone.core_data.aicc.chat.issueAiccMatrixKey
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextApi
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsRepositoryImpl
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.plugins.HttpTimeout
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals

/** A message's reactions through the chat controller, the repository and the Matrix session; the homeserver is a MockEngine. */
class AiccChatReactionsTest {
    private val room = "!r1:hs.example"

    @Test
    fun `a picked reaction shows as the operator's own chip and toggling it redacts it`() = runBlocking {
        // Event JSON in timeline order; the list size serves as the sync token, and
        // CopyOnWriteArrayList lets the engine append while a sync reads.
        val events = CopyOnWriteArrayList(listOf(
            """{"event_id":"${'$'}m1","type":"m.room.message","sender":"@client:hs.example","origin_server_ts":1000,"content":{"msgtype":"m.text","body":"hi"}}""",
        ))
        val redacted = CopyOnWriteArrayList<String>()
        val matrix = MockEngine { request ->
            val path = request.url.encodedPath
            val body = when {
                path.endsWith("/matrix/auth") -> """{"ok":true,"result":{"accessToken":"tok","userId":"@op:hs.example"}}"""
                path.endsWith("/sync") -> {
                    // Tokens are "s" plus an event count: since = s1 gives 1, so events from index
                    // 1 on are returned; no since starts at 0 and returns the whole list.
                    val since = request.url.parameters["since"]?.removePrefix("s")?.toInt() ?: 0
                    // The sync is held up to a second, checking every 20 ms for a new event, and
                    // then answers with whatever is there.
                    withTimeoutOrNull(1_000) { while (events.size <= since) delay(20) }
                    """{"next_batch":"s${events.size}","rooms":{"join":{"$room":{"timeline":{"events":[${events.drop(since).joinToString(",")}]}}}}}"""
                }
                "/send/m.reaction/" in path -> {
                    // The reaction id is "$r" plus the list size before appending, so the first
                    // reaction into a one-event list is $r1.
                    val id = "\$r${events.size}"
                    // The request body becomes the event's content, and the last path segment, the
                    // transaction id, goes into unsigned.
                    events += """{"event_id":"$id","type":"m.reaction","sender":"@op:hs.example","origin_server_ts":2000,
                        "content":${String(request.body.toByteArray())},"unsigned":{"transaction_id":"${path.substringAfterLast('/')}"}}"""
                    """{"event_id":"$id"}"""
                }
                "/redact/" in path -> {
                    // The target id is the path segment after /redact/, with the URL-encoded %24
                    // turned back into $.
                    val target = path.substringAfter("/redact/").substringBefore('/').replace("%24", "$")
                    redacted += target
                    // A redaction event naming the target is appended, so the next sync tells the
                    // session that the reaction is gone.
                    events += """{"event_id":"${'$'}x${events.size}","type":"m.room.redaction","sender":"@op:hs.example","origin_server_ts":3000,"redacts":"$target","content":{}}"""
                    """{"event_id":"${'$'}x"}"""
                }
                else -> """{"chunk":[]}"""
            }
            respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }
        val rest = MockEngine { respond("""{"ok":false,"msg":["not_found"]}""", HttpStatusCode.NotFound, headersOf(HttpHeaders.ContentType, "application/json")) }
        val json = Json { ignoreUnknownKeys = true }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val transport = AiccMatrixTransport(HttpClient(matrix) { install(HttpTimeout) }, "https://chat-api.example", json, AiccSessionMonitor())
        val session = AiccMatrixSession(
            transport, AiccMatrixKeyStore(scope, { 0L }, { issueAiccMatrixKey(transport) }), scope,
            Dispatchers.Default.limitedParallelism(1), { 5_000L }, AiccNoSnapshotStore, { null },
        )
        val chat = AiccChatRepositoryImpl(session, scope, flowOf())
        val restTransport = AiccTransport(HttpClient(rest), "https://ai-contactcenter.example", json, AiccSessionMonitor())
        val controller = AiccChatController(
            scope, AiccRoomsRepositoryImpl(AiccRoomsApi(restTransport), json), chat,
            AiccClientContextRepositoryImpl(AiccClientContextApi(restTransport), json),
            { AiccResult.Success(200, emptyMap()) }, { flowOf("acc-1") },
        )
        val lease = chat.acquire()
        try {
            withTimeout(10_000) {
                controller.open(AiccRoomSelection(room))
                // The first sync must deliver $m1 before a reaction can be put on it.
                controller.state.first { it.timeline?.messages?.isNotEmpty() == true }

                controller.pickReaction("\$m1", "👍", emptyList())
                // The operator's own chip is recognised by mine holding an id from the engine's $r
                // sequence, which exists only after the send came back through sync.
                val chip = controller.state.first { s -> s.timeline?.reactions?.get("\$m1")?.any { it.mine?.startsWith("\$r") == true } == true }
                    .timeline!!.reactions.getValue("\$m1").single()
                assertEquals("👍" to 1, chip.key to chip.count)

                // Toggling the operator's own chip redacts the event in chip.mine; the wait is for
                // the message to have no reactions left.
                controller.toggleReaction("\$m1", chip)
                controller.state.first { it.timeline?.reactions?.get("\$m1").isNullOrEmpty() }
                assertEquals(listOf(chip.mine), redacted)
            }
        } finally {
            lease.release()
            controller.dispose()
            scope.cancel()
        }
    }
}
