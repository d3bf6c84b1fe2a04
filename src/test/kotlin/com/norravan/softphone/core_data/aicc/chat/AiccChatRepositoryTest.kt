/*
 * Runs AiccChatRepositoryImpl over an AiccMatrixSession whose transport talks to a MockEngine that
 * answers by URL path. syncEngine serves a token, then one scripted first sync, then syncs that
 * hang for a minute, so the first sync alone fixes the state under test. Each test takes a lease
 * from acquire and waits on the repository's flows under a 10 s timeout. In finally, it releases
 * the lease and cancels the scope that runs the session's coroutines. One test covers rooms, the
 * timeline, the e-mail reply source and sending; the other covers delivery marks, read receipts
 * and a refused edit.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccMessageChangeKind
import com.norravan.softphone.core.model.aicc.chat.AiccReplyMark
import com.norravan.softphone.core.model.aicc.chat.AiccReplyStatus
import com.norravan.softphone.core.model.aicc.chat.AiccSendOutcome
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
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
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** The contact-centre chat through the repository, the Matrix session and transport; the server is a MockEngine. */
class AiccChatRepositoryTest {
    @Test
    fun `a lease syncs the rooms in, the timeline shows them with a letter's link to reply to, and a sent message takes the server's event id`() = runBlocking {
        // The first sync joins one room with an e-mail event e0 whose emailId is em-1 and a text
        // event e1. ${'$'} writes a literal dollar inside the raw string.
        val engine = syncEngine("""{"next_batch":"s1","rooms":{"join":{"!r1:hs.example":{"timeline":{"prev_batch":"p0","events":[
                    {"event_id":"${'$'}e0","type":"m.room.message","sender":"@client:hs.example","origin_server_ts":900,"content":{"msgtype":"ai.contactcenter.email",
                     "body":"Email: Order 42","ai.contactcenter.email":{"emailId":"em-1","direction":"in","from":"a@mail.example","subject":"Order 42","attachments":0}}},
                    {"event_id":"${'$'}e1","type":"m.room.message","sender":"@client:hs.example","origin_server_ts":1000,"content":{"msgtype":"m.text","body":"hi"}}]}}}}}""")
        // SupervisorJob keeps one failing child from cancelling the rest, and Default gives
        // threads other than the blocked runBlocking one.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val repository = repositoryOver(engine, scope)
        // The lease is taken before any flow is read and is always released in finally.
        val lease = repository.acquire()
        try {
            // The 10 s timeout turns a missed emission into a failure instead of a wait on the 60
            // s hanging sync.
            withTimeout(10_000) {
                // rooms may first emit an empty list, so the test waits for the first non-empty
                // one and requires it to hold just the joined room.
                val room = repository.rooms.first { it.isNotEmpty() }.single()
                assertEquals("!r1:hs.example", room.roomId)
                // hi is the last message because e1, at 1000, is later than e0, at 900.
                assertEquals("hi", room.lastMessage?.body)
                // The test waits for a non-empty timeline, since an earlier value may have no
                // messages yet.
                val timeline = repository.timeline("!r1:hs.example", null, false, observed = false).first { it.messages.isNotEmpty() }
                // Messages come in timestamp order: the e-mail at 900, then the text at 1000.
                assertEquals(listOf("Email: Order 42", "hi"), timeline.messages.map { it.body })
                // The letter's link that came by sync is what the e-mail dock replies to.
                assertEquals("em-1", AiccEmailCompose.replySourceOf(timeline.messages))

                // The send goes to a path containing /send/m.room.message/, which the engine
                // answers with $e2.
                val sent = assertIs<AiccChatResult.Success<AiccSendOutcome>>(repository.send("!r1:hs.example", "hello"))
                assertEquals("\$e2", sent.value.eventId)
                // The sent message is read from the session snapshot's joined room, not from the
                // send result.
                val last = repository.snapshot.value.sync.joined.getValue("!r1:hs.example").messages.last()
                // There it must carry the server's $e2 and have pending set to false.
                assertEquals("\$e2" to false, last.id to last.pending)
            }
        } finally {
            lease.release()
            scope.cancel()
        }
    }

    @Test
    fun `the bridge's delivery reports and the client's receipt mark an operator's messages, and a refused edit its failure`() = runBlocking {
        // Three operator messages are sent: o1, o2 as an m.replace edit of o1, and o3. The bridge
        // reports o1 delivered, o2 failed as an edit of o1 with a reason, and o3 sent. The
        // receipts show the client reading o1 at 2500 and the operator reading o3 at 3200.
        val engine = syncEngine("""{"next_batch":"s1","rooms":{"join":{"!r1:hs.example":{"timeline":{"events":[
                    {"event_id":"${'$'}o1","type":"m.room.message","sender":"@op:hs.example","origin_server_ts":1000,"content":{"msgtype":"m.text","body":"hello"}},
                    {"event_id":"${'$'}d1","type":"ai.contactcenter.delivery","sender":"@bridge:hs.example","origin_server_ts":1100,"content":{"target":"${'$'}o1","status":"delivered"}},
                    {"event_id":"${'$'}o2","type":"m.room.message","sender":"@op:hs.example","origin_server_ts":2000,"content":{"msgtype":"m.text","body":"hi",
                     "m.relates_to":{"rel_type":"m.replace","event_id":"${'$'}o1"}}},
                    {"event_id":"${'$'}d2","type":"ai.contactcenter.delivery","sender":"@bridge:hs.example","origin_server_ts":2100,
                     "content":{"target":"${'$'}o2","status":"failed","reason":"The session is closed","change":{"kind":"edit","target":"${'$'}o1"}}},
                    {"event_id":"${'$'}o3","type":"m.room.message","sender":"@op:hs.example","origin_server_ts":3000,"content":{"msgtype":"m.text","body":"later"}},
                    {"event_id":"${'$'}d3","type":"ai.contactcenter.delivery","sender":"@bridge:hs.example","origin_server_ts":3100,"content":{"target":"${'$'}o3","status":"sent"}}]},
                    "ephemeral":{"events":[{"type":"m.receipt","content":{
                     "${'$'}o1":{"m.read":{"@client:hs.example":{"ts":2500}}},"${'$'}o3":{"m.read":{"@op:hs.example":{"ts":3200}}}}}]}}}}}""")
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val repository = repositoryOver(engine, scope)
        val lease = repository.acquire()
        try {
            withTimeout(10_000) {
                // Three message events give two timeline entries, since the edit o2 is not listed
                // on its own.
                val timeline = repository.timeline("!r1:hs.example", null, false, observed = false).first { it.messages.size == 2 }
                // Read by the client who read up to it; the operator's own receipt of the later one is no client's.
                assertEquals(AiccReplyMark(AiccReplyStatus.READ, by = "@client:hs.example", at = 2500), timeline.marks["\$o1"])
                // o3 keeps the SENT status from the bridge's d3.
                assertEquals(AiccReplyStatus.SENT, timeline.marks["\$o3"]?.status)
                // The failure is keyed by the edited message o1, not by o2, which carried the
                // edit.
                val failed = timeline.changes.getValue("\$o1")
                // Comparing the three fields as one list checks kind, change and reason in a
                // single assertion.
                assertEquals(listOf(AiccMessageChangeKind.EDIT, "\$o2", "The session is closed"), listOf(failed.kind, failed.change, failed.reason))
            }
        } finally {
            lease.release()
            scope.cancel()
        }
    }

    /** The bridge's token, then [firstSync], then a sync that waits; a sent message gets the id $e2. */
    private fun syncEngine(firstSync: String): MockEngine {
        // Counts sync requests across calls to this engine.
        var syncs = 0
        return MockEngine { request ->
            val path = request.url.encodedPath
            val body = when {
                // The user id matches the sender of o1 to o3, which makes those the operator's
                // messages.
                path.endsWith("/matrix/auth") -> """{"ok":true,"result":{"accessToken":"tok","userId":"@op:hs.example"}}"""
                // The post-increment compares before counting, so only the very first sync gets
                // firstSync.
                path.endsWith("/sync") && syncs++ == 0 -> firstSync
                // Later syncs hang for 60 s, past the 10 s test timeout, so no second batch
                // changes the state. The delay ends when the scope is cancelled.
                path.endsWith("/sync") -> { delay(60_000); """{"next_batch":"s2"}""" }
                "/send/m.room.message/" in path -> """{"event_id":"${'$'}e2"}"""
                else -> """{"chunk":[]}"""
            }
            respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }
    }

    private fun repositoryOver(engine: MockEngine, scope: CoroutineScope): AiccChatRepositoryImpl {
        // HttpTimeout is installed on the client, and the default Json and a fresh session monitor
        // are passed.
        val transport = AiccMatrixTransport(HttpClient(engine) { install(HttpTimeout) }, "https://chat-api.example", Json, AiccSessionMonitor())
        // The key store gets a clock fixed at 0 and fetches its key through the same transport.
        // limitedParallelism(1) lets the session run only one task at a time.
        val session = AiccMatrixSession(
            transport, AiccMatrixKeyStore(scope, { 0L }, { issueAiccMatrixKey(transport) }), scope,
            Dispatchers.Default.limitedParallelism(1), { 5_000L }, AiccNoSnapshotStore, { null },
        )
        // flowOf() passes an empty flow as the repository's last argument.
        return AiccChatRepositoryImpl(session, scope, flowOf())
    }
}
