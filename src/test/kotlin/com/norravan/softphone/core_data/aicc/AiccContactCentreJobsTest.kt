/*
 * Tests the contact-centre repositories against a Ktor MockEngine instead of a server. The answers
 * map links a decoded request path to a status and body; an unregistered path gets 404 with an
 * empty body. Every request is recorded in seen, so tests can check the URL, query, headers and
 * body that went out. All repositories share one AiccTransport over that client, which exercises
 * their real request building and JSON decoding. Each test registers its answers, calls a
 * repository, and asserts both the decoded result and the recorded request. One test builds its
 * own client so that its first call throws.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupBinding
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringFetch
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogStatus
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccSpeaker
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsApi
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsRepositoryImpl
import com.norravan.softphone.core_data.aicc.connectors.AiccPhoneNumbersApi
import com.norravan.softphone.core_data.aicc.connectors.AiccTelegramApi
import com.norravan.softphone.core_data.aicc.groups.AiccGroupsApi
import com.norravan.softphone.core_data.aicc.groups.AiccGroupsRepositoryImpl
import com.norravan.softphone.core_data.aicc.monitoring.AiccMonitoringApi
import com.norravan.softphone.core_data.aicc.monitoring.AiccMonitoringRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextApi
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.decodeURLPart
import io.ktor.http.headersOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** The contact-centre repositories through AiccTransport; the server is a MockEngine answering by path. */
class AiccContactCentreJobsTest {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Requests are kept in arrival order. Tests use last() for the latest call, or single() when
     * exactly one call is expected.
     */
    private val seen = mutableListOf<HttpRequestData>()
    /**
     * Keys are decoded paths without the query string, so one answer covers every query variant of
     * a route. Calling answer() again for a path replaces the earlier entry.
     */
    private val answers = mutableMapOf<String, Pair<HttpStatusCode, String>>()
    private val client = HttpClient(MockEngine { request ->
        seen += request
        // Decoding the path lets keys match whether or not characters in a room id were
        // percent-encoded. A path with no answer gets 404, as a server lacking that route would
        // send.
        val (status, body) = answers[request.url.encodedPath.decodeURLPart()] ?: (HttpStatusCode.NotFound to "")
        // Every reply carries a JSON content type, including errors and the empty 304.
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
    }) { install(HttpTimeout) }
    /**
     * The base URL is never contacted, because MockEngine answers every request.
     */
    private val transport = AiccTransport(client, "https://contact-center.example", json, AiccSessionMonitor())

    /**
     * Status defaults to 200.
     */
    private fun answer(path: String, body: String, status: HttpStatusCode = HttpStatusCode.OK) { answers[path] = status to body }

    /**
     * Casts the body to TextContent, so a request sent with any other body type, or none, throws
     * here.
     */
    private fun HttpRequestData.text(): String = (body as TextContent).text

    @Test
    fun `the queue lists a waiting room, its session is taken into work and closed unanswered, a server without finish is noted`() = runBlocking {
        val rooms = AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json)
        // The room's single thread has interactionId s1, and the session routes registered next
        // are built from it.
        answer("/matrix-api/api/v1/rooms", """{"ok":true,"result":{"items":[{"id":"!r1:chat.example","roomId":"!r1:chat.example",
            "clientKey":"client-1","clientName":"Anna","lastMessage":{"speaker":"client","body":"Need help","at":"2026-12-15T09:26:38Z"},
            "waitingSince":"2026-12-15T09:26:38Z","activityAt":"2026-12-15T09:26:38Z","groupIds":["grp-1"],"tagIds":[],
            "threads":[{"rootEventId":"${'$'}e1","interactionId":"s1","clientKey":"client-1","clientName":"Anna","status":"open",
            "startedAt":"2026-12-15T09:26:38Z","lastSpeaker":"client","direction":"in","work":{"inWork":false}}]}],"nextCursor":null}}""")
        // The outcome strings "set" and "notEmail" are expected to decode to SET and NOT_EMAIL.
        answer("/matrix-api/api/v1/rooms/!r1:chat.example/sessions/s1/work", """{"ok":true,"result":{"outcome":"set"}}""")
        answer("/matrix-api/api/v1/rooms/!r1:chat.example/sessions/s1/no-reply", """{"ok":true,"result":{"outcome":"notEmail"}}""")

        val room = assertIs<AiccResult.Success<AiccRoomsPage>>(rooms.roomsPage()).value.items.single()
        // Pairing checks the last message body and the thread's last speaker in one assertion;
        // "client" decodes to CLIENT.
        assertEquals("Need help" to AiccSpeaker.CLIENT, room.lastMessage?.body to room.threads.single().lastSpeaker)
        assertEquals("s1", room.threads.single().interactionId)

        // Passing true must send the body {"inWork":true}. Parsing it and printing it again
        // removes whitespace differences before the comparison.
        assertEquals(AiccSessionWorkOutcome.SET, assertIs<AiccResult.Success<AiccSessionWorkOutcome>>(rooms.setSessionWork(room.roomId, "s1", true)).value)
        assertEquals("""{"inWork":true}""", json.parseToJsonElement(seen.last().text()).toString())
        assertEquals(AiccNoReplyOutcome.NOT_EMAIL, assertIs<AiccResult.Success<AiccNoReplyOutcome>>(rooms.closeEmailNoReply(room.roomId, "s1")).value)

        // No answer is registered for finish, so the engine replies 404. The repository must
        // return Failure and record FINISH in missingSessionActions.
        assertIs<AiccResult.Failure>(rooms.finishSession(room.roomId, "s1"))
        // The recorded path shows the finish request did go out before the failure.
        assertEquals("/matrix-api/api/v1/rooms/!r1:chat.example/sessions/s1/finish", seen.last().url.encodedPath.decodeURLPart())
        assertEquals(setOf(AiccSessionAction.FINISH), rooms.missingSessionActions.value)
    }

    @Test
    fun `an analysis room whose first read the network cancels opens on the next try`() = runBlocking {
        // The first engine call throws and sets this flag; every later call responds normally.
        var cancelled = false
        val http = HttpClient(MockEngine {
            // Throwing CancellationException from inside the engine reproduces a read that gets
            // cancelled.
            if (!cancelled) { cancelled = true; throw CancellationException("timed out") }
            respond("""{"ok":true,"result":{"roomId":"!a1:chat.example"}}""", HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        })
        // This client has its own engine, so seen and answers play no part in this test.
        val rooms = AiccRoomsRepositoryImpl(AiccRoomsApi(AiccTransport(http, "https://contact-center.example", json, AiccSessionMonitor())), json)

        // The cancellation must leave openAnalysisRoom as an exception, not come back wrapped in a
        // Failure.
        assertFailsWith<CancellationException> { rooms.openAnalysisRoom("!r1:chat.example", null, false) }

        // The 5-second timeout makes a retry that hangs after the cancelled read fail the test
        // instead of blocking it.
        val opened = withTimeout(5_000) { rooms.openAnalysisRoom("!r1:chat.example", null, false) }
        // The result must be Found, wrapping the room id the mock returned.
        assertEquals("!a1:chat.example", assertIs<AiccAnalysisRoomOpen.Found>(assertIs<AiccResult.Success<AiccAnalysisRoomOpen>>(opened).value).room.roomId)
    }

    @Test
    fun `the context pane's history reads a client's sessions page by page`() = runBlocking {
        val context = AiccClientContextRepositoryImpl(AiccClientContextApi(transport), json)
        // The items use the statuses "routing" and "closed", and nextCursor arrives as the string
        // "2".
        answer("/orchestrator-api/api/v1/clients/client-1/dialogs", """{"ok":true,"result":{"items":[
            {"id":"s2","kind":"text","startedAt":"2026-12-15T10:00:00Z","status":"routing"},
            {"id":"s1","kind":"text","startedAt":"2026-12-14T10:00:00Z","endedAt":"2026-12-14T10:05:00Z","status":"closed"}],"nextCursor":"2"}}""")

        // Client key, page size 2 and no cursor, which is the first page.
        val page = assertIs<AiccResult.Success<AiccDialogsPage>>(context.dialogs("client-1", 2, null)).value
        // Items keep the order the server sent them in.
        assertEquals(listOf("s2" to AiccDialogStatus.ROUTING, "s1" to AiccDialogStatus.CLOSED), page.items.map { it.id to it.status })
        assertEquals("2", page.nextCursor)
        // single() also proves that exactly one request was made, and the page size travels as the
        // limit query parameter.
        assertEquals("2", seen.single().url.parameters["limit"])
    }

    @Test
    fun `a connector's edit dialog reads its groups, an older server without the route gives no binding, and e-mail settings save`() = runBlocking {
        // Here the Telegram API also sits on the mock client, but this test never calls it.
        val connectors = AiccConnectorsRepositoryImpl(AiccConnectorsApi(transport), AiccPhoneNumbersApi(transport), AiccTelegramApi(client), json)
        // Only conn-mail has a by-connector answer.
        answer("/orchestrator-api/api/v1/operator-groups/by-connector/conn-mail", """{"ok":true,"result":{"groupIds":["grp-1"]}}""")
        answer("/connector-api/api/v1/connectors/conn-mail/email-settings", """{"ok":true,"result":{"mailbox":"support@mail.example",
            "settings":{"publicAddress":"support@mail.example","robots":{"filter":true,"humans":[]},"floodPerHour":30,"signature":"Regards"},
            "dns":[],"health":{"syncedAt":null}}}""")

        assertEquals(AiccConnectorGroupBinding.Bound(listOf("grp-1")), assertIs<AiccResult.Success<*>>(connectors.connectorGroups("conn-mail")).value)
        // conn-1 gets a 404, which the repository reports as Success(Unsupported) rather than as
        // Failure.
        assertEquals(AiccConnectorGroupBinding.Unsupported, assertIs<AiccResult.Success<*>>(connectors.connectorGroups("conn-1")).value)

        // The patch sets only the signature, and the reply is the full settings view.
        val saved = assertIs<AiccResult.Success<AiccEmailSettingsView>>(connectors.saveEmailSettings("conn-mail", AiccEmailSettingsPatch(signature = "Regards"))).value
        // The serialized patch must contain the signature field. The second argument prints the
        // body if the check fails.
        assertTrue(seen.last().text().contains("\"signature\":\"Regards\""), seen.last().text())
        // Mailbox and signature are read from the decoded reply, not echoed from the patch.
        assertEquals("support@mail.example" to "Regards", saved.mailbox to saved.settings.signature)
    }

    @Test
    fun `groups and the monitoring snapshot decode as the tabs read them, an unchanged snapshot is not read again`() = runBlocking {
        val groups = AiccGroupsRepositoryImpl(AiccGroupsApi(transport), json)
        // userIds arrive as JSON numbers and decode to Long.
        answer("/orchestrator-api/api/v1/operator-groups", """{"ok":true,"result":{"groups":[{"id":"grp-1","name":"Support","userIds":[5001],"connectorIds":["conn-1"]}]}}""")
        assertEquals(listOf(5001L), assertIs<AiccResult.Success<List<AiccOperatorGroup>>>(groups.groups()).value.single().userIds)

        // The monitoring API takes the raw client and base URL as well as the transport; all of
        // them lead to the same mock.
        val monitoring = AiccMonitoringRepositoryImpl(AiccMonitoringApi(client, "https://contact-center.example", json, AiccSessionMonitor(), transport))
        answer("/orchestrator-api/api/v1/monitoring/snapshot", """{"ok":true,"result":{"version":2,"timezone":"Europe/Moscow",
            "day":{"date":"2026-12-15","start":"2026-12-15T00:00+03:00","end":"2026-12-16T00:00+03:00"},
            "sources":{"baseStatus":true,"vpbxQueues":false,"queueStats":false},"dimension":{"kind":"group"},
            "sections":[{"kind":"group","id":"grp-1","name":"Support","live":{"waiting":1,"oldestWaitingSince":"2026-12-15T09:26:38Z","missedNow":0,"serving":0},
            "operatorIds":[5001],"connectorIds":["conn-1"]}],
            "connectors":[{"id":"conn-1","name":"Telegram bot","channel":"telegram","state":"active",
            "live":{"waiting":1,"oldestWaitingSince":"2026-12-15T09:26:38Z","missedNow":0,"serving":0},"hourly":[]}],"queues":[],
            "operators":[{"userId":5001,"name":"Test User","status":"online","statusAt":"2026-12-15T09:26:39Z",
            "presence":{"online":true,"changedAt":"2026-12-15T09:26:39Z"},"sip":null,"call":null,"serving":0,"hourly":[]}]}}""")
        // The first fetch gives a timezone and no validator, so the result is Fresh with a decoded
        // snapshot.
        val fetch = assertIs<AiccResult.Success<*>>(monitoring.snapshot("Europe/Moscow", null)).value
        assertEquals("Europe/Moscow", assertIs<AiccMonitoringFetch.Fresh>(fetch).snapshot.timezone)
        // The timezone is sent as the tz query parameter.
        assertEquals("Europe/Moscow", seen.last().url.parameters["tz"])

        // Registering the path again swaps its answer for a 304 with an empty body.
        answer("/orchestrator-api/api/v1/monitoring/snapshot", "", HttpStatusCode.NotModified)
        // The second argument is sent verbatim, quotes included, as If-None-Match. A 304 then
        // becomes NotModified without any body being decoded.
        assertEquals(AiccMonitoringFetch.NotModified, assertIs<AiccResult.Success<*>>(monitoring.snapshot(null, "\"v2\"")).value)
        assertEquals("\"v2\"", seen.last().headers[HttpHeaders.IfNoneMatch])
        answer("/orchestrator-api/api/v1/monitoring/version", """{"ok":true,"result":{"version":3}}""")
        // The version route's number decodes to a Long.
        assertEquals(3L, assertIs<AiccResult.Success<Long>>(monitoring.version()).value)
    }
}
