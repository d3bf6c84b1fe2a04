/*
 * Runs MatrixVM end to end against an embedded Matrix route server. Global Koin supplies sipModule
 * and useCasesModule, proxies for the app and back office repositories, and a notification service
 * over a DataStore file in a temporary directory. Order matters: the init block sets user.home and
 * Main first, then come the server, Koin, the SIP core and its login, and finally MatrixVM, whose
 * constructor takes nothing and so draws on that Koin. Each test opens a new room with openRoom,
 * drives the view model with events and checks its state, the server's timeline or its sync
 * output. tearDown stops each piece and restores the globals.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.MatrixDirectoryUser
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.backofficeReactionDueIso
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.BackofficeRoomsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core.useCase.sip.InitSipCoreUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStoreImpl
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.infrastructure.NotificationControlStore
import com.norravan.softphone.kmp.infrastructure.NotificationGate
import com.norravan.softphone.kmp.infrastructure.NotificationGovernor
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.platform.AudioRecorder
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.softphone.sip.di.sipModule
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import java.lang.reflect.Proxy
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okio.Path.Companion.toPath
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.server.TEST_MATRIX_USER
import stubs.server.createMatrixRoom
import stubs.server.matrixJoin
import stubs.server.matrixLogin
import stubs.server.matrixRoutes
import stubs.server.matrixSay
import stubs.server.matrixSend
import stubs.server.matrixTimeline
import stubs.server.matrixUsers

/**
 * A group room through MatrixVM as the program joins it: its Koin bindings, the SIP manager's
 * Matrix client signed in through the back office's Matrix auth, and the stand-in homeserver
 * served on a local port (the back office's room directory is a fake over the stand-in's users).
 */
class MatrixRoomOverStandInTest {
    /**
     * The agent creates each test room and writes the history that tester reads.
     */
    private val agent = "@agent:chat.example"
    /**
     * Saved before the init block changes it, and restored in tearDown.
     */
    private val home = System.getProperty("user.home")
    private val dir = createTempDirectory("matrix-room").toFile()
    init {
        System.setProperty("user.home", dir.absolutePath)
        // Main runs on Dispatchers.Default here, so view model work runs on real threads while it
        // waits on network calls.
        Dispatchers.setMain(Dispatchers.Default)
    }
    private val server = embeddedServer(Netty, port = 0) { routing { matrixRoutes() } }.start()
    private val baseUrl = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
    /**
     * Runs the notification components built in Koin below, and is cancelled in tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Builds a proxy of interface T that passes each call's method name and arguments, with null
     * arguments as an empty array, to answer.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    /**
     * Default app settings and a remote config with a successful fetch and every flag off; any
     * other call throws.
     */
    private val appRepository = fake<AppRepository> { name, _ ->
        when (name) {
            "getAppSettings" -> flowOf(AppSettings())
            "getRemoteConfig" -> RemoteConfigData(
                MutableStateFlow(FetchingStatuses.SUCCESSFUL), isEsiaEnable = false, isNewYear = false,
                isVoipPriceEnabled = false, isVPNObserverEnable = false, rustoreInAppUpdateAvailable = false,
                googlePlayInAppUpdateAvailable = false, appGalleryInAppUpdateAvailable = false,
                isRoamingCalc2Enabled = false, isEsimAddingEnabled = false, isChangeRoamingContentTypeEnabled = false,
                isQrAuthEnabled = false, isQrLoginEnabled = false,
            )
            else -> throw UnsupportedOperationException(name)
        }
    }

    private val backofficeRooms = fake<BackofficeRoomsRepository> { name, args ->
        when (name) {
            // The back office's credentials name its own https homeserver; the client signs in to
            // the local one below instead, so this answer never comes.
            "getMatrixAuth" -> COROUTINE_SUSPENDED
            "searchMatrixUsers" -> matrixUsers().filter { (id, name) -> (args[0] as String).lowercase() in "$id $name".lowercase() }
                .map { (id, name) -> MatrixDirectoryUser(id, name, null) }
            "getMatrixBots" -> BackofficeMatrixBots()
            else -> if (name.startsWith("get")) emptyList<Any>() else throw UnsupportedOperationException(name)
        }
    }

    /**
     * Global Koin because MatrixVM is built without arguments; stopKoin in tearDown lets the next
     * instance start again.
     */
    private val koin = startKoin {
        modules(
            sipModule, useCasesModule,
            module {
                single { PlatformInfo() }
                single { appRepository }
                single { backofficeRooms }
                single { FilePickerHelper() }
                single { PermissionsControllerWrapper() }
                single { NavigationManager() }
                // The notification service is built by hand: its settings live in a DataStore file
                // under the temporary directory, and get() supplies the SipManager.
                single {
                    val settings = SettingsDataStoreImpl(
                        PreferenceDataStoreFactory.createWithPath(produceFile = { dir.resolve("settings.preferences_pb").absolutePath.toPath() }),
                    )
                    val store = NotificationControlStore(settings, scope)
                    lateinit var service: MatrixNotificationService
                    val gate = NotificationGate(flowOf(emptySet()), scope)
                    // Service and governor need each other; the lazy governor reads the lateinit
                    // service only after it has been set.
                    service = MatrixNotificationService(get(), gate, settings, scope, store, lazy { NotificationGovernor(gate, store, service) })
                    service
                }
            },
        )
    }.koin

    /**
     * The SIP core is initialised and the login to the local server started before MatrixVM
     * exists, so the view model is created with that Matrix client already logging in.
     */
    private val sipManager = koin.get<SipManager>().also {
        koin.get<InitSipCoreUseCase>().invoke()
        it.loginMatrixWithServer(TEST_MATRIX_USER, stubs.server.Account.password, baseUrl)
    }
    private val vm = MatrixVM()

    @AfterTest
    fun tearDown() = runBlocking {
        // The view model stops first, so none of its work still runs when the SIP core stops.
        vm.viewModelScope.cancel()
        scope.cancel()
        sipManager.stopCore()
        // startKoin throws while a global Koin runs, so stopping it lets the next test's instance
        // start its own.
        stopKoin()
        server.stop(0, 0)
        Dispatchers.resetMain()
        System.setProperty("user.home", home)
        // Removes the settings file and the rest of the temporary home; the trailing Unit keeps
        // the function's return type Unit.
        dir.deleteRecursively()
        Unit
    }

    /** A room of the agent that the user has joined, opened as the room screen opens it. */
    private suspend fun openRoom(seed: (String) -> Unit = {}): String {
        // Each call makes a new room, so tests do not see each other's messages.
        val room = createMatrixRoom(agent, "Team", listOf(TEST_MATRIX_USER))
        // The history is in place before the user joins, so the first sync sees only its newest page.
        seed(room)
        // The room is opened only once the view model's sync list contains it, waiting up to 30
        // seconds.
        matrixJoin(room, TEST_MATRIX_USER)
        withTimeout(30_000) { vm.state.first { state -> state.matrixSyncRooms.any { it.id == room } } }
        vm.obtainEvent(MatrixVMEvent.LoadMessages(room))
        return room
    }

    /**
     * Polls the server's timeline every 100 ms for up to 10 seconds, then returns the first
     * matching event.
     */
    private suspend fun awaitEvent(room: String, match: (JsonObject) -> Boolean): JsonObject = withTimeout(10_000) {
        while (matrixTimeline(room).none(match)) delay(100)
        matrixTimeline(room).first(match)
    }

    /**
     * The cast fails the test if the event has no content object.
     */
    private fun JsonObject.content() = this["content"] as JsonObject

    @Test
    fun `a room opened at an event far up its history pages back until the event is loaded`() = runBlocking {
        // The target is sent first and 70 agent lines follow, so the target sits well above the
        // newest page the first sync brings.
        var target = ""
        val room = openRoom { id ->
            target = matrixSend(id, TEST_MATRIX_USER, JsonObject(mapOf("msgtype" to JsonPrimitive("m.text"), "body" to JsonPrimitive("target"))))!!
            repeat(70) { matrixSay(id, agent, "line $it") }
        }
        withTimeout(10_000) { vm.state.first { it.messagesMap[room].orEmpty().isNotEmpty() } }
        // The first page must lack the target; otherwise no paging would be tested.
        assertTrue(vm.state.value.messagesMap[room].orEmpty().none { it.id == target })

        withTimeout(30_000) { loadUntilTargetVisible(vm, room, target) }

        // The last page reaches the list a moment later, as the room screen waits for it.
        withTimeout(3_000) { vm.state.first { state -> state.messagesMap[room].orEmpty().any { it.id == target } } }
        // Paging on from there reaches the room's start.
        val reachedStart = mutableStateOf(false)
        // loadOlderHistory sets reachedStart once the room's beginning is loaded, and the loop
        // keeps paging until then.
        withTimeout(30_000) { while (!reachedStart.value) loadOlderHistory(vm, room, reachedStart, mutableStateOf(true)) }
    }

    @Test
    fun `a send the server refuses shows its error until it is dismissed`() = runBlocking {
        val room = openRoom()
        // The user leaves on the server, so the next message is refused.
        stubs.server.matrixLeave(room, TEST_MATRIX_USER)
        // Sending after leaving on the server makes the server refuse the message.
        vm.obtainEvent(MatrixVMEvent.SendMessage(room, "hello"))

        // The server's refusal text reaches the view model's error message.
        assertTrue(withTimeout(10_000) { vm.state.first { it.errorMessage != null } }.errorMessage!!.contains("Not in room"))
        vm.obtainEvent(MatrixVMEvent.DismissError)
        // Checked right after the event, so DismissError must clear the error before obtainEvent
        // returns.
        assertNull(vm.state.value.errorMessage)
    }

    @Test
    fun `a new own name is saved on the server and shown, and the user stays who they are`() = runBlocking {
        openRoom()
        val me = vm.state.value.userId
        // The surrounding spaces are trimmed, so the saved name is "Test User Two".
        vm.obtainEvent(MatrixVMEvent.SetDisplayName(" Test User Two "))

        val saved = withTimeout(10_000) { vm.state.first { !it.savingProfile && it.ownDisplayName == "Test User Two" } }
        // The user id stays the same after the name change.
        assertEquals(me, saved.userId)
        assertEquals("Test User Two", stubs.server.matrixDisplayName(TEST_MATRIX_USER))
        // These stubs.server helpers take no server argument, so the old name is set back on that
        // data here.
        stubs.server.matrixRegister(TEST_MATRIX_USER, "Test User")
    }

    @Test
    fun `a member picked from the composer is sent as a mention linked to the user, with the response term chosen`() = runBlocking {
        val room = openRoom()
        val members = listOf(MatrixMember(agent, "Support Agent"), MatrixMember(TEST_MATRIX_USER, "Test User"))
        // The member list lets the composer link "@Support Agent" to the agent's id, and "hour" is
        // the chosen response term.
        vm.obtainEvent(matrixComposerSendEvent(room, null, "@Support Agent: please look", members, emptyList(), reactionTerm = "hour"))

        val event = awaitEvent(room) { it.content()["body"] == JsonPrimitive("@Support Agent: please look") }
        val content = event.content()
        // The mention names exactly the agent and no one else.
        assertEquals(JsonArray(listOf(JsonPrimitive(agent))), (content["m.mentions"] as JsonObject)["user_ids"])
        // The formatted body begins with a matrix.to link to the agent, whose text is the display
        // name.
        assertTrue((content["formatted_body"] as JsonPrimitive).content.startsWith("<a href=\"https://matrix.to/#/$agent\">@Support Agent</a>"))
        // The message comes back marked, due within the hour's working time.
        val id = (event["event_id"] as JsonPrimitive).content
        // The event id read from the server finds the same message in the view model's list.
        val marked = withTimeout(10_000) { vm.state.first { s -> s.messagesMap[room].orEmpty().any { it.id == id } } }.messagesMap[room]!!.first { it.id == id }
        assertEquals("hour", marked.reactionRequiredTerm)
        val due = Instant.parse(backofficeReactionDueIso("hour", Instant.fromEpochMilliseconds(marked.timestamp))!!)
        // The due time is recomputed from the message's timestamp with backofficeReactionDueIso
        // and may differ from the stored one by less than a minute.
        assertTrue((Instant.parse(marked.reactionRequiredDue!!) - due).absoluteValue < 1.minutes)
    }

    @Test
    fun `typing reaches the other member's sync and stops with the draft`() = runBlocking {
        val room = openRoom()
        // Syncs as the agent with its own token, so the check sees what the other member receives.
        val agentToken = (matrixLogin(agent)["access_token"] as JsonPrimitive).content
        val client = HttpClient(OkHttp)
        suspend fun typists(): String {
            // Follows rooms, join, the room, then its ephemeral events to the m.typing event, and
            // returns its user_ids as text for a contains check.
            val sync = Json.parseToJsonElement(client.get("$baseUrl/_matrix/client/v3/sync?access_token=$agentToken").bodyAsText()).jsonObject
            val joined = ((sync["rooms"] as JsonObject)["join"] as JsonObject)[room] as JsonObject
            return ((joined["ephemeral"] as JsonObject)["events"] as JsonArray).map { it.jsonObject }
                .first { it["type"] == JsonPrimitive("m.typing") }.content()["user_ids"].toString()
        }

        vm.obtainEvent(MatrixVMEvent.SetTyping(room, true))
        withTimeout(10_000) { while (TEST_MATRIX_USER !in typists()) delay(100) }
        // Closing the room through the disposer ends typing without any further typing event from
        // the test.
        RoomClosedDisposer(vm, room, asidePane = false).dispose()
        withTimeout(10_000) { while (TEST_MATRIX_USER in typists()) delay(100) }
        client.close()
    }

    @Test
    fun `a voice recording from the microphone is uploaded and sent as audio`() = runBlocking {
        System.setProperty("standin.audio", "true")
        val room = openRoom()
        val recorder = AudioRecorder()
        val recording = mutableStateOf(true)
        // Recording starts and sets the flag to true.
        startVoiceRecording(recorder, recording)
        assertTrue(recording.value)
        // The recorder keeps recordings of a second or more.
        delay(1_200)
        sendVoiceRecording(recorder, vm, room)

        val content = awaitEvent(room) { it.content()["msgtype"] == JsonPrimitive("m.audio") }.content()
        // The file name is "voice-" followed by digits and ".wav", and the audio is uploaded, so
        // its URL is an mxc URL.
        assertTrue((content["body"] as JsonPrimitive).content.matches(Regex("voice-\\d+\\.wav")))
        assertTrue((content["url"] as JsonPrimitive).content.startsWith("mxc://"))
    }

    @Test
    fun `muting a room sets its server push rule and mentions only lifts it`() = runBlocking {
        val room = openRoom()
        // The notification service is started so it follows the room's mute state.
        val service = koin.get<MatrixNotificationService>().also { it.start() }
        val token = (matrixLogin(TEST_MATRIX_USER)["access_token"] as JsonPrimitive).content
        val client = HttpClient(OkHttp)
        // A room counts as muted when tester's sync contains a push rule whose rule_id is the room
        // id.
        suspend fun muted(): Boolean = client.get("$baseUrl/_matrix/client/v3/sync?access_token=$token").bodyAsText().contains("\"rule_id\":\"$room\"")

        vm.obtainEvent(MatrixVMEvent.SetRoomNotificationMode(room, MatrixRoomNotificationMode.MUTED))
        withTimeout(10_000) { while (!muted()) delay(100) }
        // The service's muted rooms must include the room as well as the server rule existing.
        withTimeout(10_000) { service.mutedRoomsFlow.first { room in it } }
        vm.obtainEvent(MatrixVMEvent.SetRoomNotificationMode(room, MatrixRoomNotificationMode.MENTIONS_ONLY))
        // Changing to mentions only removes the room's rule on the server.
        withTimeout(10_000) { while (muted()) delay(100) }
        assertEquals(MatrixRoomNotificationMode.MENTIONS_ONLY, vm.roomNotificationModeOf(room))
        client.close()
    }

    @Test
    fun `a user found by the room's user search is invited`() = runBlocking {
        // The helper is registered before the room opens, so the user search can find it.
        stubs.server.matrixRegister("@helper:chat.example", "Helper")
        val room = openRoom()
        // The search goes through the back office proxy, where "help" matches only the helper.
        vm.obtainEvent(MatrixVMEvent.SearchRoomUsers(room, "help"))
        val found = withTimeout(10_000) { vm.state.first { !it.isSearchingRoomUsers && it.roomUserSearchResults.isNotEmpty() } }
            .roomUserSearchResults.single()
        assertEquals("@helper:chat.example", found.userId)

        // The invite reports through a callback, which is polled every 50 ms for up to 10 seconds.
        var result: Result<Unit>? = null
        vm.obtainEvent(MatrixVMEvent.InviteToRoom(room, found.userId) { result = it })
        withTimeout(10_000) { while (result == null) delay(50) }
        assertTrue(result!!.isSuccess)
        // The invite shows up on the server as a membership event whose state key is the helper's
        // id.
        val invite = awaitEvent(room) { it["state_key"] == JsonPrimitive(found.userId) }
        assertEquals(JsonPrimitive("invite"), invite.content()["membership"])
    }

    @Test
    fun `creating a group ends the loading state and opens the new room`() = runBlocking {
        openRoom()
        vm.obtainEvent(MatrixVMEvent.CreateGroup("Fresh group", emptyList()))
        // The new group reaches the view model through sync, and only then is the loading flag
        // checked.
        withTimeout(10_000) { vm.state.first { state -> state.matrixSyncRooms.any { it.name == "Fresh group" } } }
        val done = withTimeout(5_000) { vm.state.first { !it.isLoading } }
        // The new group is created without an error message.
        assertNull(done.errorMessage)
    }
}
