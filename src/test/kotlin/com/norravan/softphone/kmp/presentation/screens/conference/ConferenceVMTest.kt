/*
 * Runs ConferenceVM against a fake ConferenceRepository and a fake ConferenceManager, with a
 * single real thread installed as Main, and checks each step by blocking until the state flow
 * shows the expected value. The view model's constructor does not take the manager, so the fake is
 * supplied through a Koin module that is started before each test and stopped after it. Joining
 * asks the repository for a room, a participant and connection details. The fake manager turns
 * connect into CONNECTED and appends each sent chat text to its chatMessages flow.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnection
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceJoinResponse
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceRecording
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core.repository.ConferenceRepository
import com.norravan.softphone.core.service.conference.ConferenceManager
import com.norravan.softphone.core.useCase.conference.GetConferenceGroupsUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomSessionUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomsUseCase
import com.norravan.softphone.core.useCase.conference.JoinConferenceUseCase
import com.norravan.softphone.core.useCase.conference.LeaveConferenceUseCase
import com.norravan.softphone.kmp.platform.conference.ConferenceForegroundController
import com.norravan.softphone.kmp.platform.conference.ConferenceRtcController
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ParsedReply
import com.norravan.softphone.kmp.presentation.screens.conference.ui.parseConferenceReply
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The conference lobby, a join, the microphone, chat and leaving, through ConferenceVM. */
@OptIn(ExperimentalCoroutinesApi::class)
class ConferenceVMTest {
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val media = RecordingConferenceManager()
    private val backend = RecordingConferenceRepository()

    @BeforeTest
    fun setUp() {
        Dispatchers.setMain(main)
        // Koin is started before the view model is built, and stopKoin in tearDown lets the next
        // test start it again.
        startKoin { modules(module { single<ConferenceManager> { media } }) }
    }

    @AfterTest
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
        main.close()
    }

    private fun viewModel() = ConferenceVM(
        GetConferenceRoomsUseCase(backend),
        GetConferenceGroupsUseCase(backend),
        GetConferenceRoomSessionUseCase(backend),
        JoinConferenceUseCase(backend),
        LeaveConferenceUseCase(backend),
        ConferenceRtcController(),
        ConferenceForegroundController(),
    )

    /**
     * Returns the first state that passes what, or fails with a timeout after 10 seconds.
     */
    private fun ConferenceVM.await(what: (ConferenceUiState) -> Boolean): ConferenceUiState =
        runBlocking { withTimeout(10_000) { state.first(what) } }

    @Test
    fun `lobby lists rooms, a join connects with the backend token, leave tells the backend and resets`() {
        val vm = viewModel()
        // roomStates can only come from getRoomSession, which the fake answers with active = true
        // for any id.
        val lobby = vm.await { it.rooms.isNotEmpty() && !it.isCatalogLoading }
        assertEquals(listOf("r1"), lobby.rooms.map { it.id })
        assertEquals(true, lobby.roomStates["r1"]?.active)

        // The room's name is daily and its title is Daily, and this join is expected to resolve
        // Daily to r1.
        vm.obtainEvent(ConferenceVMEvent.JoinRoomByName(name = "Daily"))
        val joined = vm.await { it.room != null && it.connectionState == ConferenceConnectionState.CONNECTED }
        assertEquals("r1", joined.room?.id)
        assertNull(joined.isJoiningRoomId)
        // The fake builds the token from the room id, so tok-r1 shows the join response's url and
        // token passed unchanged into connect.
        assertEquals("wss://lk.example" to "tok-r1", media.connectedWith)

        // Only setMicrophoneEnabled changes the fake's mediaState, so the wait below passes once
        // the toggle has reached the manager.
        vm.obtainEvent(ConferenceVMEvent.ToggleMicrophone)
        vm.await { it.mediaState.microphoneEnabled }
        // The padded draft is expected to go out trimmed, and the draft to be empty after sending.
        vm.obtainEvent(ConferenceVMEvent.UpdateChatDraft("  hello  "))
        vm.obtainEvent(ConferenceVMEvent.SendChatMessage())
        val chatted = vm.await { it.chatMessages.isNotEmpty() }
        assertEquals("hello", chatted.chatMessages.single().text)
        assertEquals("", chatted.chatDraft)

        vm.obtainEvent(ConferenceVMEvent.LeaveRoom)
        // Waits for every part of the reset, because leaving touches the backend, the manager and
        // the view model's own state.
        val left = vm.await { it.room == null && !it.isClosingSession && it.infoMessage != null && it.connectionState == ConferenceConnectionState.DISCONNECTED }
        assertEquals(listOf("r1"), backend.left)
        assertEquals(ConferenceConnectionState.DISCONNECTED, media.connectionState.value)
        // The fake's disconnect does not clear its chat flow, so an empty list here is the view
        // model's own reset; likewise, a false microphone means leaving called
        // setMicrophoneEnabled(false).
        assertTrue(left.chatMessages.isEmpty())
        assertEquals(false, media.mediaState.value.microphoneEnabled)
    }

    @Test
    fun `a reply goes out quoting the message it answers, and the chat reads the quote back`() {
        val vm = viewModel()
        vm.await { it.rooms.isNotEmpty() }
        vm.obtainEvent(ConferenceVMEvent.JoinRoomByName(name = "Daily"))
        vm.await { it.room != null && it.connectionState == ConferenceConnectionState.CONNECTED }
        // The question spans two lines, and the quote in the reply is expected to join them with a
        // space.
        vm.obtainEvent(ConferenceVMEvent.UpdateChatDraft("Budget first?\nOr hiring?"))
        vm.obtainEvent(ConferenceVMEvent.SendChatMessage())
        val asked = vm.await { it.chatMessages.size == 1 }.chatMessages.single()
        vm.obtainEvent(ConferenceVMEvent.UpdateChatDraft("Hiring"))
        vm.obtainEvent(ConferenceVMEvent.SendChatMessage(asked))
        val answer = vm.await { it.chatMessages.size == 2 }.chatMessages.last()
        // Tester is the sender name the fake manager puts on every message, and the quote is the
        // answered message's text.
        assertEquals(ParsedReply("Tester", "Budget first? Or hiring?", "Hiring"), parseConferenceReply(answer.text))
        // A reply to a reply quotes only its answer.
        vm.obtainEvent(ConferenceVMEvent.UpdateChatDraft("Agreed"))
        vm.obtainEvent(ConferenceVMEvent.SendChatMessage(answer))
        val agreed = vm.await { it.chatMessages.size == 3 }.chatMessages.last()
        assertEquals(ParsedReply("Tester", "Hiring", "Agreed"), parseConferenceReply(agreed.text))
        // A message sent without a quote parses to null.
        assertNull(parseConferenceReply(asked.text))
    }

    @Test
    fun `a refused join shows the reason and returns to the lobby without a room`() {
        // joinRoom will throw, so the join fails before any connection details exist.
        backend.refuseJoin = true
        val vm = viewModel()
        vm.await { it.rooms.isNotEmpty() }
        vm.obtainEvent(ConferenceVMEvent.JoinRoom(vm.state.value.rooms.single()))
        val failed = vm.await { it.errorMessage != null }
        assertNull(failed.room)
        assertNull(failed.isJoiningRoomId)
        assertTrue(failed.accessDenied)
        // connectedWith stays null because connect is never reached after the refused join.
        assertNull(media.connectedWith)
    }
}

/**
 * Serves the single room r1 whatever is asked, records the ids passed to leaveRoom, and fails
 * every join when refuseJoin is set.
 */
private class RecordingConferenceRepository : ConferenceRepository {
    private val room = ConferenceRoom(id = "r1", name = "daily", title = "Daily")
    val left = mutableListOf<String>()
    var refuseJoin = false

    override suspend fun getRooms(includeArchived: Boolean) = listOf(room)
    override suspend fun getGroups() = emptyList<ConferenceGroup>()
    override suspend fun getRoomSession(roomId: String) = ConferenceRoomSessionState(roomId, active = true)
    override suspend fun joinRoom(roomId: String, participantName: String?): ConferenceJoinResponse {
        if (refuseJoin) error("HTTP 403 forbidden")
        return ConferenceJoinResponse(
            room = room,
            participant = ConferenceParticipant(identity = "me", name = "Tester", isLocal = true),
            connection = ConferenceConnection("wss://lk.example", "tok-$roomId"),
        )
    }
    override suspend fun leaveRoom(roomId: String) {
        left += roomId
    }
    override suspend fun getParticipants(roomId: String) = emptyList<ConferenceParticipant>()
    override suspend fun startRecording(roomId: String) = Unit
    override suspend fun stopRecording(roomId: String) = Unit
    override suspend fun getRecordings(roomId: String) = emptyList<ConferenceRecording>()
}

/**
 * The view model reads these flows; connect records the url and token and reports CONNECTED,
 * disconnect reports DISCONNECTED, and most other calls do nothing.
 */
private class RecordingConferenceManager : ConferenceManager {
    override val participants = MutableStateFlow(emptyList<ConferenceParticipant>())
    override val connectionState = MutableStateFlow(ConferenceConnectionState.IDLE)
    override val lastDisconnectReason = MutableStateFlow(ConferenceDisconnectReason.CLIENT_INITIATED)
    override val mediaState = MutableStateFlow(ConferenceMediaState())
    override val videoTracks = MutableStateFlow(emptyList<ConferenceVideoTrackHandle>())
    override val chatMessages = MutableStateFlow(emptyList<ConferenceChatMessage>())
    /**
     * Stays null until connect is called, which the refused-join test relies on.
     */
    var connectedWith: Pair<String, String>? = null

    override suspend fun connect(url: String, token: String, participantName: String) {
        connectedWith = url to token
        connectionState.value = ConferenceConnectionState.CONNECTED
    }
    override suspend fun disconnect() {
        connectionState.value = ConferenceConnectionState.DISCONNECTED
    }
    override suspend fun setMicrophoneEnabled(enabled: Boolean) {
        mediaState.value = mediaState.value.copy(microphoneEnabled = enabled)
    }
    override suspend fun setCameraEnabled(enabled: Boolean) = Unit
    override suspend fun setScreenShareEnabled(enabled: Boolean) = Unit
    override suspend fun setHandRaised(raised: Boolean) = Unit
    override suspend fun setRemotePlaybackVolume(participantIdentity: String, volumePercent: Int) = Unit
    override suspend fun loadDevices() = ConferenceDevices()
    override suspend fun selectCamera(deviceId: String) = Unit
    override suspend fun selectMicrophone(deviceId: String) = Unit
    override suspend fun selectSpeaker(deviceId: String) = Unit
    override suspend fun selectScreenShareSource(deviceId: String) = Unit
    override fun getVideoTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle? = null
    override fun getScreenShareTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle? = null
    /**
     * Appends a local message from Tester whose id is m plus the new list size, so the first is
     * m1.
     */
    override suspend fun sendChatMessage(text: String) {
        chatMessages.value = chatMessages.value +
            ConferenceChatMessage(id = "m${chatMessages.value.size + 1}", senderName = "Tester", senderIdentity = "me", text = text, timestamp = 1L, isLocal = true)
    }
}
