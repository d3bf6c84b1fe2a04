/*
 * Runs the rooms, client-context, unidentified and tags repositories end to end against a Ktor
 * Netty server that serves platformRoutes and aiccRoutes on a free port. JUnit builds a fresh
 * instance for each test, so each test starts its own server, and the @AfterTest stop method shuts
 * it down. Every repository shares one signed-in AiccTransport, so all of them see the same server
 * state. Helpers such as aiccEmailArrives and aiccClientWrites return a string that is used as a
 * room id and then read back through the repositories. The first test follows counters, close and
 * reopen, bot mode and moving a session between contragents. The second follows naming an
 * unidentified sender, the client card and the tag lifecycle.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.tags.AiccRoomTags
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccMoveSessionOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccReopenOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsCounters
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadStatus
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextApi
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccContactsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccStatementApi
import com.norravan.softphone.core_data.aicc.tags.AiccTagsApi
import com.norravan.softphone.core_data.aicc.tags.AiccTagsRepositoryImpl
import com.norravan.softphone.core_data.aicc.unidentified.AiccUnidentifiedApi
import com.norravan.softphone.core_data.aicc.unidentified.AiccUnidentifiedRepositoryImpl
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import stubs.server.TEST_LOGIN
import stubs.server.aiccClientWrites
import stubs.server.aiccEmailArrives
import stubs.server.aiccRoutes
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** Session actions and the clients behind the rooms through the rooms, context, unidentified and tags repositories over the stand-in's routes. */
class AiccSessionsAndClientsOverStandInTest {
    /**
     * ignoreUnknownKeys lets replies that carry fields the models do not declare still decode, and
     * every repository gets this same Json so they all decode by the same rules.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Port 0 lets the OS pick a free port, so the real port is only known later from the engine's
     * connectors, and start() without wait returns so construction can go on.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); aiccRoutes() } }.start()
    /**
     * runBlocking lets this property initializer await the suspending connector lookup and sign-in
     * helpers before the repositories below are built from it.
     */
    private val transport = runBlocking {
        // The base URL is built from the port the engine actually bound on its first connector,
        // not from the 0 that was asked for.
        val base = "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}"
        // A single transport and session monitor back every repository in this class, so they all
        // use the same signed-in client.
        AiccTransport(signedInClient(standInSession(base)), base, json, AiccSessionMonitor())
    }
    private val rooms = AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json)
    /**
     * The context repository is given three APIs, all over the same transport, and serves the
     * card, contracts, dialogs, related, services and statement lookups used below.
     */
    private val context = AiccClientContextRepositoryImpl(AiccClientContextApi(transport), json, AiccContactsApi(transport), AiccStatementApi(transport))

    /**
     * Zero grace period and zero timeout make the server stop at once, so a test does not wait on
     * Netty when it ends.
     */
    @AfterTest
    fun stop() = server.stop(0, 0)

    /**
     * Fails the test unless the lookup is a Success and returns the unwrapped room.
     */
    private suspend fun room(roomId: String): AiccRoom = assertIs<AiccResult.Success<AiccRoom>>(rooms.room(roomId)).value

    /**
     * Counters for e-mail rooms whose closedSince is midnight UTC today, so closedToday counts
     * only sessions closed since then.
     */
    private suspend fun emailCounters(): AiccRoomsCounters {
        // Truncating an Instant to DAYS cuts it to UTC midnight, so an instant at 14:37 becomes
        // 00:00:00Z of the same UTC day in ISO-8601 form.
        val today = Instant.now().truncatedTo(ChronoUnit.DAYS).toString()
        return assertIs<AiccResult.Success<AiccRoomsCounters>>(rooms.counters(AiccRoomsFilter(channel = "email", closedSince = today))).value
    }

    @Test
    fun `the counters follow a closed and reopened letter, bot mode is read back, and a session moves to the other contragent of its address`() = runBlocking {
        // Counters are read before the letter arrives, so the checks below compare deltas and hold
        // whatever state the server already had.
        val before = emailCounters()
        val letter = room(aiccEmailArrives("anna@client.example", "Invoice", "Please resend the invoice"))
        // single() also asserts that the new letter's room has exactly one thread.
        val session = letter.threads.single().interactionId
        // A missing "new" folder counts as 0, so if there was none before, the expected value is
        // 1.
        assertEquals((before.folders["new"] ?: 0) + 1, emailCounters().folders["new"])

        // Closing the e-mail session without a reply must report CLOSED.
        assertEquals(AiccNoReplyOutcome.CLOSED, assertIs<AiccResult.Success<AiccNoReplyOutcome>>(rooms.closeEmailNoReply(letter.roomId, session)).value)
        // The close adds one to today's closed e-mail count. The before-value defaults to 0 when
        // closedToday or its email key is absent.
        assertEquals((before.closedToday?.get("email") ?: 0) + 1, emailCounters().closedToday?.get("email"))
        // Reopening the same interaction must report REOPENED and must undo the close in both the
        // thread and the counters.
        assertEquals(AiccReopenOutcome.REOPENED, assertIs<AiccResult.Success<AiccReopenOutcome>>(rooms.reopenEmailSession(letter.roomId, session)).value)
        // The room is read again so the status comes from the server and not from the reopen
        // result.
        assertEquals(AiccThreadStatus.OPEN, room(letter.roomId).threads.single().status)
        // Both sides default to 0, so a key that vanished after the reopen still equals a
        // before-value of zero.
        assertEquals(before.closedToday?.get("email") ?: 0, emailCounters().closedToday?.get("email") ?: 0)

        // A chat from a second client gives a separate room, whose single thread supplies the
        // interaction id and client key.
        val chat = room(aiccClientWrites("Boris", "Can a bot answer?")).threads.single()
        // Only a Success of any type is required here, and the mode is checked by reading it back.
        assertIs<AiccResult.Success<*>>(context.setBotMode(chat.interactionId, AiccBotMode.ACTIVE))
        // The dialogs for the chat's client key must hold exactly one item, and it reports the
        // mode as the lowercase string active.
        assertEquals("active", assertIs<AiccResult.Success<AiccDialogsPage>>(context.dialogs(chat.clientKey)).value.items.single().botMode)

        // The test account's address belongs to its company and to its user: the letter lands in the company's room.
        val company = room(aiccEmailArrives(TEST_LOGIN, "Help", "Which of us pays?"))
        // The company room must hold exactly one thread, the letter just sent.
        val thread = company.threads.single()
        // A room owned by a contragent is keyed "cp:" followed by its contragentId.
        assertEquals("cp:${company.contragentId}", company.clientKey)
        // The related lookup must succeed and be Found, which exposes the parties linked to this
        // client and interaction.
        val related = assertIs<AiccRelatedLookup.Found>(assertIs<AiccResult.Success<AiccRelatedLookup>>(context.related(thread.clientKey, thread.interactionId)).value)
        // The person is the one party that is not the company; single fails unless exactly one
        // such party exists.
        val person = related.related.parties.single { it.partyId != company.contragentId }
        // Moving the session to the person's contragent must report MOVED.
        assertEquals(AiccMoveSessionOutcome.MOVED,
            assertIs<AiccResult.Success<AiccMoveSessionOutcome>>(rooms.moveSession(company.roomId, thread.interactionId, person.partyId)).value)
        // roomByContragent must find the person's room.
        val moved = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomByContragent(person.partyId)).value
        // That room must now hold the same interaction, re-keyed to cp:<personId>.
        assertTrue(moved.threads.any { it.interactionId == thread.interactionId && it.clientKey == "cp:${person.partyId}" })
        // The company room is read again and must no longer list the moved interaction.
        assertTrue(room(company.roomId).threads.none { it.interactionId == thread.interactionId })
        // And back to the company's room, which is left with its session again.
        assertEquals(AiccMoveSessionOutcome.MOVED,
            assertIs<AiccResult.Success<AiccMoveSessionOutcome>>(rooms.moveSession(moved.roomId, thread.interactionId, company.contragentId!!)).value)
        // After the move back, the company room lists exactly that one interaction, so the round
        // trip neither dropped nor duplicated it.
        assertEquals(listOf(thread.interactionId), room(company.roomId).threads.map { it.interactionId })
    }

    @Test
    fun `an unidentified sender given a new contragent names the room and opens a card with services and a statement, and tags are bulk deleted, bound and unbound`() = runBlocking {
        // The unidentified repository is built here because only this test uses it, over the same
        // shared transport.
        val unidentified = AiccUnidentifiedRepositoryImpl(AiccUnidentifiedApi(transport), json)
        // A letter from an address with no known contragent gives an anonymous room.
        val anon = room(aiccEmailArrives("carol@firm.example", "Offer", "Send me an offer"))
        // refreshRooms must list that room, matched by its clientKey.
        assertTrue(assertIs<AiccResult.Success<List<AiccUnidentifiedRoom>>>(unidentified.refreshRooms()).value.any { it.clientKey == anon.clientKey })

        // A LEGAL contragent is created for the room from its email-prefixed key and a name, with
        // null as the last argument.
        val created = assertIs<AiccResult.Success<AiccCreateContragentResult>>(
            unidentified.createContragent(anon.roomId, "email:carol@firm.example", AiccLegalType.LEGAL, "Carol Firm", null)).value
        // The outcome must be CREATED, and the result carries the new contragentId used below.
        assertEquals(AiccCreateContragentOutcome.CREATED, created.outcome)
        val named = room(anon.roomId)
        // The same room id is now named after the contragent and re-keyed to cp:<new id>. The pair
        // checks both values in one assertion.
        assertEquals("Carol Firm" to "cp:${created.contragentId}", named.clientName to named.clientKey)

        // The client card for the new key must be Found under the given name.
        val card = assertIs<AiccCounterpartyLookup.Found>(assertIs<AiccResult.Success<AiccCounterpartyLookup>>(context.counterparty(named.clientKey)).value)
        assertEquals("Carol Firm", card.counterparty.name)
        // The account id comes from the only account of the only contract; single throws if the
        // server returns more.
        val account = assertIs<AiccContractsLookup.Found>(assertIs<AiccResult.Success<AiccContractsLookup>>(context.contracts(named.clientKey)).value)
            .contracts.single().accounts.single().id
        // That account's services must have one type with one tariff, named Business.
        val services = assertIs<AiccServicesLookup.Found>(assertIs<AiccResult.Success<AiccServicesLookup>>(context.accountServices(named.clientKey, account)).value)
        assertEquals("Business", services.types.single().tariffs.single().name)
        // The statement for the same account must be Found, and its first entry must be a bill.
        val statement = assertIs<AiccStatementLookup.Found>(assertIs<AiccResult.Success<AiccStatementLookup>>(context.accountStatement(named.clientKey, account)).value)
        assertEquals("bill", statement.entries.first().kind)

        // Unconfined is passed as the repository's dispatcher, so the work runs on the calling
        // thread instead of a pool.
        val tags = AiccTagsRepositoryImpl(AiccTagsApi(transport), json, Dispatchers.Unconfined)
        // Three tags are created with one colour, and destructuring keeps their ids in creation
        // order.
        val (late, refund, kept) = listOf("Late", "Refund", "Kept").map { assertIs<AiccResult.Success<AiccTag>>(tags.create(it, "#123456")).value.id }
        // Deleting two ids in one call must report 2 deleted.
        assertEquals(2, assertIs<AiccResult.Success<Int>>(tags.delete(listOf(late, refund))).value)
        val left = assertIs<AiccResult.Success<List<AiccTag>>>(tags.refresh()).value.map { it.name }
        // The refreshed catalog must keep Kept and a VIP tag the server already had, and must drop
        // both deleted tags. The list itself is the failure message.
        assertTrue("Kept" in left && "VIP" in left && "Late" !in left && "Refund" !in left, left.toString())

        // The kept tag bound to the room is counted on it, and no more once unbound.
        suspend fun keptCount() = assertIs<AiccResult.Success<AiccRoomsCounters>>(rooms.counters(AiccRoomsFilter())).value.tags[kept]
        // Binding must return the room with exactly the kept tag.
        assertEquals(AiccRoomTags(anon.roomId, listOf(kept)), assertIs<AiccResult.Success<AiccRoomTags>>(tags.bind(anon.roomId, kept)).value)
        // While the tag is bound, it is counted once.
        assertEquals(1, keptCount())
        // Unbinding must return a value equal to AiccRoomTags built from the room id alone.
        assertEquals(AiccRoomTags(anon.roomId), assertIs<AiccResult.Success<AiccRoomTags>>(tags.unbind(anon.roomId, kept)).value)
        // After the unbind the count is 0, not absent, so the counters keep the tag's key.
        assertEquals(0, keptCount())
    }
}
