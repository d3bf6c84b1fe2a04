/*
 * Runs knowledge, assistant and widget scenarios against a Ktor Netty server in the process, which
 * serves the platform and contact-centre routes through a signed-in AiccTransport. clientRoom has
 * a client write a message so the server opens a room. It then reads the rooms page for the room
 * id, session id and thread a test works on. The tests that create entries share one
 * room-knowledge repository, which also wraps an e-mail repository over the same transport.
 * Controllers and view models run on a supervisor scope and are observed through their state flows
 * under timeouts. stop() cancels that scope and stops the server after each test.
 */
package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAnswer
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core.model.aicc.assistant.AiccAskProblem
import com.norravan.softphone.core.model.aicc.assistant.AiccAskSubject
import com.norravan.softphone.core.model.aicc.assistant.AiccAskTarget
import com.norravan.softphone.core.model.aicc.assistant.askFailure
import com.norravan.softphone.core.model.aicc.assistant.latestAskSubject
import com.norravan.softphone.core.model.aicc.assistant.suggestQuestion
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.threadTimeline
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorCredentials
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccSocialSlot
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetRules
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetSettings
import com.norravan.softphone.core.model.aicc.rooms.AiccKnowledgeSlice
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core_data.aicc.assistant.AiccAssistantApi
import com.norravan.softphone.core_data.aicc.assistant.AiccAssistantRepositoryImpl
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsApi
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsRepositoryImpl
import com.norravan.softphone.core_data.aicc.connectors.AiccPhoneNumbersApi
import com.norravan.softphone.core_data.aicc.connectors.AiccTelegramApi
import com.norravan.softphone.core_data.aicc.email.AiccEmailApi
import com.norravan.softphone.core_data.aicc.email.AiccEmailRepositoryImpl
import com.norravan.softphone.core_data.aicc.knowledge.AiccRoomKnowledgeApi
import com.norravan.softphone.core_data.aicc.knowledge.AiccRoomKnowledgeRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccKnowledgeApi
import com.norravan.softphone.core_data.aicc.rooms.AiccKnowledgeRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsRepositoryImpl
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccFeedBlocks
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccContextController
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccCtxLoad
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge.AiccKnowledgeController
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge.AiccKnowledgeDraftImage
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge.AiccKnowledgeListStatus
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge.AiccKnowledgeVM
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.knowledgeImageMarkdown
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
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

/** Room knowledge, the knowledge base, the assistant and the website widget over the stand-in's routes. */
class AiccKnowledgeAndWidgetOverStandInTest {
    /**
     * Unknown keys are ignored, so extra server fields do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); aiccRoutes() } }.start()
    /**
     * The base URL needs the bound port, which only a suspending call can read. So the transport
     * is built inside runBlocking once the server above has started.
     */
    private val transport = runBlocking {
        val base = "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}"
        AiccTransport(signedInClient(standInSession(base)), base, json, AiccSessionMonitor())
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Entries created through this repository are read later by the assistant and by the knowledge
     * view model.
     */
    private val knowledge = AiccRoomKnowledgeRepositoryImpl(AiccRoomKnowledgeApi(transport), AiccEmailRepositoryImpl(AiccEmailApi(transport), json), null)

    @AfterTest
    fun stop() {
        scope.cancel()
        server.stop(0, 0)
    }

    /**
     * Builds a JDK dynamic proxy of interface T whose every method throws with the method's name.
     * A dependency the test expects never to use therefore fails loudly if called. T must be an
     * interface.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error(method.name) } as T

    /**
     * aiccClientWrites returns the new room's id. That room must appear in the page with exactly
     * one thread, whose interactionId serves as the session id.
     */
    private fun clientRoom(text: String): Triple<String, String, AiccRoomThread> = runBlocking {
        val roomId = aiccClientWrites("Client", text)
        val rooms = assertIs<AiccResult.Success<AiccRoomsPage>>(AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json).roomsPage()).value
        val thread = rooms.items.single { it.roomId == roomId }.threads.single()
        Triple(roomId, thread.interactionId, thread)
    }

    @Test
    fun `a knowledge entry saved with an image draft keeps the uploaded image in its body`() = runBlocking {
        // Only the room id is needed here.
        val (roomId, _) = clientRoom("hello")
        val vm = AiccKnowledgeVM(AiccKnowledgeController(knowledge, null, null, scope))
        vm.attach(roomId)
        // attach loads in the background. Waiting for READY makes sure the list has finished
        // before the create editor opens.
        withTimeout(5_000) { vm.state.first { it.list.status == AiccKnowledgeListStatus.READY } }
        vm.openCreate(RoomKnowledgeType.DOCUMENT)
        // The draft gets its id from the view model and carries three bytes typed as PNG.
        val draft = AiccKnowledgeDraftImage(vm.newDraftId(), "router.png", "image/png", byteArrayOf(1, 2, 3))
        // The body points at the draft through knowledgeImageMarkdown, and the draft itself goes
        // along with the save.
        vm.save("Router", "Restart it.\n" + knowledgeImageMarkdown(draft.name, draft.url), listOf(draft))

        // Waits for the first entry to appear and requires it to be the only one.
        val saved = withTimeout(5_000) { vm.state.first { it.list.entries.isNotEmpty() } }.list.entries.single()
        // The body must hold a markdown image named router.png whose https URL ends in
        // /attachments/<id>/content. The body is printed if the check fails.
        assertTrue(Regex("""!\[router\.png]\(https://\S+/attachments/\S+/content\)""").containsMatchIn(saved.body), saved.body)
    }

    @Test
    fun `a question asked of the session's assistant comes back with no answer while nothing in the room answers it, then with its answer`() = runBlocking {
        val (roomId, sessionId) = clientRoom("my modem hums loudly")
        val assistant = AiccAssistantRepositoryImpl(AiccAssistantApi(transport), json)
        // A local function so the same question can be asked before and after the fact exists.
        suspend fun ask() = assistant.ask(sessionId, AiccAskTarget("ai-1", false), "Why is the amber lamp blinking?", AiccAskAudience.OPERATORS)
        // With no knowledge in the room, the call fails and askFailure classifies the failure as
        // NoAnswer. The timeout bounds the wait at 10 seconds.
        assertEquals(AiccAskProblem.NoAnswer, askFailure(assertIs<AiccResult.Failure>(withTimeout(10_000) { ask() }).failure))
        // The fact is created in the session's room, so the next ask can find it.
        knowledge.create(roomId, RoomKnowledgeType.FACT, "Modem lights", "A blinking amber lamp means a firmware update.")
        val answer = ask()

        // The answer must equal the fact's body exactly.
        assertEquals("A blinking amber lamp means a firmware update.", assertIs<AiccResult.Success<AiccAskAnswer>>(answer).value.answer)
    }

    @Test
    fun `a chat session's suggested reply takes the client's last message as its subject and answers it from the room's knowledge`() = runBlocking {
        val (roomId, sessionId, thread) = clientRoom("Hello")
        val text = "A blocked SIM card is unblocked with the PUK code from the SIM card holder."
        knowledge.create(roomId, RoomKnowledgeType.FACT, "Blocked SIM card", text)
        // The client as the chat composer's assistant takes it: the sender of the session's root (here a stub's, from the thread).
        val client = AiccFeedBlocks.rootStub(thread, "@c-1-u-7:hs", "1").sender
        val root = thread.rootEventId
        // Builds a plain message in the session's thread: zero timestamp, and no notice,
        // attachment, pending or failed flag.
        fun message(id: String, sender: String, body: String) =
            AiccChatMessage(id, null, sender, body, 0, notice = false, attachment = false, pending = false, failed = false, threadRoot = root)
        // The client's message is followed by an operator reply. The subject must still be the
        // client's m1, not the later m2.
        val timeline = listOf(message("m1", client, "Second customer: my SIM card is blocked"), message("m2", "@c-1-u-7:hs", "One moment"))

        // threadTimeline keeps the messages of this root's thread, and latestAskSubject picks the
        // newest one sent by client.
        val subject = latestAskSubject(threadTimeline(timeline, root), client)
        assertEquals(AiccAskSubject("m1", "Second customer: my SIM card is blocked"), subject)
        val answer = AiccAssistantRepositoryImpl(AiccAssistantApi(transport), json)
            .ask(sessionId, AiccAskTarget("ai-1", false), suggestQuestion(subject, false), AiccAskAudience.OPERATORS)
        // The reply must be the stored fact word for word.
        assertEquals(text, assertIs<AiccResult.Success<AiccAskAnswer>>(answer).value.answer)
    }

    @Test
    fun `the knowledge base search finds an entry of the private slice and opens it as text`() = runBlocking {
        val (roomId, _) = clientRoom("hello")
        // The content contains markdown, and the article is expected to come back as this exact
        // text.
        knowledge.create(roomId, RoomKnowledgeType.DOCUMENT, "Fibre splice", "**Splice** the fibre with care.")
        // Unconfined: each load marks itself loading before the call returns, so a wait sees only its own result.
        val context = AiccContextController(CoroutineScope(scope.coroutineContext + Dispatchers.Unconfined), unused(), unused(), unused(),
            AiccKnowledgeRepositoryImpl(AiccKnowledgeApi(transport)), accounts = { emptyFlow() }, preferences = null, pause = {})
        // Waits until read no longer reports Loading, then requires Ready and returns its value;
        // any other settled state fails assertIs.
        suspend fun <T> settled(read: (AiccContextController) -> AiccCtxLoad<T>): T =
            assertIs<AiccCtxLoad.Ready<T>>(withTimeout(5_000) { context.state.first { read(context) !is AiccCtxLoad.Loading } }.let { read(context) }).value

        // A lower-case query is expected to match the title "Fibre splice".
        context.setKnowledgeText("fibre splice")
        val hit = settled { it.state.value.knowledge.search }.single()
        assertEquals("Fibre splice", hit.label)
        context.openKnowledgeArticle(hit)
        // The article's content comes back with its markdown untouched.
        assertEquals("**Splice** the fibre with care.", settled { it.state.value.knowledge.article }.content)

        // Switching to the public slice reruns the search. The room's entry is only in the private
        // slice, so the result must be empty.
        context.setKnowledgeSlice(AiccKnowledgeSlice.PUBLIC)
        assertEquals(emptyList(), settled { it.state.value.knowledge.search })
    }

    @Test
    fun `a new website widget gets its embed code, and a social link with an uploaded icon saves with its settings`() = runBlocking {
        // This test never touches the Telegram API, so a plain OkHttp client is enough.
        val connectors = AiccConnectorsRepositoryImpl(AiccConnectorsApi(transport), AiccPhoneNumbersApi(transport), AiccTelegramApi(HttpClient(OkHttp)), json)
        // Empty credentials are enough to create a widget, and the created connector must carry a
        // non-empty widgetToken.
        val widget = assertIs<AiccResult.Success<AiccConnector>>(connectors.create("widget", "Site", AiccConnectorCredentials.Empty)).value
        val token = widget.widgetToken.orEmpty()
        assertTrue(token.isNotEmpty())
        // The embed snippet must assign the token as a quoted string.
        assertTrue("window.tokenK8S = '$token'" in AiccConnectorRules.embedSnippet(token, "https://contact-center.example"))

        // The upload returns a string that goes into the social slot as its icon.
        val icon = assertIs<AiccResult.Success<String>>(connectors.uploadWidgetIcon("icon.png", "image/png", byteArrayOf(9))).value
        val stored = assertIs<AiccResult.Success<AiccWidgetSettings>>(connectors.widgetSettings(widget.id)).value.values
        val slot = AiccSocialSlot("https://t.me/site", icon, isCustom = true)
        // formOf turns the stored values into a form. The first social slot is replaced by the
        // custom one and the others are kept; with no stored slots, drop(1) gives an empty list
        // and the form gains a slot.
        val form = AiccWidgetRules.formOf(stored).let { it.copy(social = listOf(slot) + it.social.drop(1)) }
        // validate returns errors keyed by field, and an empty map means the form can be saved.
        assertEquals(emptyMap(), AiccWidgetRules.validate("Site", form))
        // settingsOf merges the form back into the stored values. The save's result goes
        // unchecked, because the fresh read below verifies it.
        connectors.saveWidgetSettings(widget.id, AiccWidgetSettings(AiccWidgetRules.settingsOf(stored, form)))

        val reread = assertIs<AiccResult.Success<AiccWidgetSettings>>(connectors.widgetSettings(widget.id)).value.values
        // The round trip must keep the slot exactly, URL, icon and isCustom included.
        assertEquals(slot, AiccWidgetRules.formOf(reread).social.first())
    }
}
