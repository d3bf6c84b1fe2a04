/*
 * Runs the conference lobby and the call screen. Events enter through obtainEvent and are handled
 * on viewModelScope coroutines. Catalog loads and a backoff poller fill the room list and per-room
 * session states. joinRoom fetches a join response and then connects through sessionLifecycle, and
 * leaveRoom and closeDroppedSession tear the session down. Five collectors started in init copy
 * the RTC controller's flows into _state. Every join takes a fresh sessionOwner object and a new
 * sessionGeneration value, and slower coroutines compare both before they write, so work from a
 * replaced session cannot overwrite the current one.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.useCase.conference.GetConferenceGroupsUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomSessionUseCase
import com.norravan.softphone.core.useCase.conference.GetConferenceRoomsUseCase
import com.norravan.softphone.core.useCase.conference.JoinConferenceUseCase
import com.norravan.softphone.core.useCase.conference.LeaveConferenceUseCase
import com.norravan.softphone.kmp.platform.cleanupSessionSteps
import com.norravan.softphone.kmp.platform.conference.ConferenceForegroundController
import com.norravan.softphone.kmp.platform.conference.ConferenceRtcController
import com.norravan.softphone.kmp.platform.conference.ConferenceSessionLifecycle
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceReplyExcerpt
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceRoomKey
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_error_loading_rooms

/**
 * The base poll interval is multiplied by 2^failures. The exponent stops at 5, so the largest
 * factor is 32, which would give 160 s; ROOMS_POLL_MAX_INTERVAL_MS then cuts that to 120 s.
 */
private const val ROOMS_POLL_INTERVAL_MS = 5_000L
private const val ROOMS_POLL_MAX_INTERVAL_MS = 120_000L
private const val ROOMS_POLL_MAX_BACKOFF_EXPONENT = 5

/**
 * The when is an expression, so every reason must be matched. Null, CLIENT_INITIATED and UNKNOWN
 * share one generic message, and ROOM_DELETED and ROOM_CLOSED share another.
 */
internal fun disconnectReasonMessage(reason: ConferenceDisconnectReason?): String =
    when (reason) {
        ConferenceDisconnectReason.PARTICIPANT_REMOVED ->
            "Un administrador te sac\u00f3 de la conferencia"
        ConferenceDisconnectReason.DUPLICATE_IDENTITY ->
            "Se cerr\u00f3 la conferencia: se inici\u00f3 sesi\u00f3n con tu cuenta en otro dispositivo"
        ConferenceDisconnectReason.ROOM_DELETED,
        ConferenceDisconnectReason.ROOM_CLOSED ->
            "La sala de conferencia se cerr\u00f3"
        ConferenceDisconnectReason.SERVER_SHUTDOWN ->
            "El servidor de conferencia se reinici\u00f3 \u2014 puedes volver a entrar"
        ConferenceDisconnectReason.CLIENT_INITIATED,
        ConferenceDisconnectReason.UNKNOWN,
        null ->
            "Se sali\u00f3 de la conferencia inesperadamente \u2014 intenta entrar de nuevo"
        ConferenceDisconnectReason.CONNECTION_TIMEOUT,
        ConferenceDisconnectReason.SIGNAL_CLOSE ->
            "Se perdi\u00f3 la conexi\u00f3n con la conferencia \u2014 intenta entrar de nuevo"
        ConferenceDisconnectReason.MEDIA_FAILURE ->
            "Fall\u00f3 la conexi\u00f3n de audio/video \u2014 intenta entrar de nuevo"
        ConferenceDisconnectReason.JOIN_FAILURE,
        ConferenceDisconnectReason.STATE_MISMATCH ->
            "No se pudo mantener la conexi\u00f3n con la conferencia \u2014 intenta entrar de nuevo"
    }

/** Erreur d'autorisation/accès : le message contient « HTTP 401 » ou « HTTP 403 ». */
private fun Throwable.isAccessDenied(): Boolean {
    // A null message becomes empty and yields false. The match is on plain text, so "HTTP 401"
    // anywhere in the message counts.
    val msg = message.orEmpty()
    return msg.contains("HTTP 401") || msg.contains("HTTP 403")
}

/**
 * The id is tried first, as an exact match after trimming. A blank id, or one no room has, falls
 * back to the name, which is compared case-insensitively with four name fields; the first matching
 * room wins. For example, id " " with name "Sala" skips the id step and searches the names. A
 * blank name returns null.
 */
fun findConferenceRoom(rooms: List<ConferenceRoom>, id: String?, name: String): ConferenceRoom? {
    id?.trim()?.takeIf { it.isNotEmpty() }?.let { targetId ->
        rooms.firstOrNull { it.id == targetId }?.let { return it }
    }
    val target = name.trim().takeIf { it.isNotEmpty() } ?: return null
    return rooms.firstOrNull { room ->
        room.name.equals(target, ignoreCase = true) ||
            room.title.equals(target, ignoreCase = true) ||
            room.displayName.equals(target, ignoreCase = true) ||
            room.effectiveDisplayName.equals(target, ignoreCase = true)
    }
}

/**
 * Conference lobby and call: loads the rooms catalog, joins one room at a time over
 * [rtcController] and mirrors its participants, media, video tracks and chat into [state].
 */
class ConferenceVM(
    internal val getConferenceRoomsUseCase: GetConferenceRoomsUseCase,
    internal val getConferenceGroupsUseCase: GetConferenceGroupsUseCase,
    internal val getConferenceRoomSessionUseCase: GetConferenceRoomSessionUseCase,
    internal val joinConferenceUseCase: JoinConferenceUseCase,
    internal val leaveConferenceUseCase: LeaveConferenceUseCase,
    internal val rtcController: ConferenceRtcController,
    internal val conferenceForegroundController: ConferenceForegroundController,
) : ViewModel(), EventHandler<ConferenceVMEvent> {
    /**
     * Internal so that the collector and helper classes in this package can write it.
     */
    internal val _state = MutableStateFlow(ConferenceUiState())
    val state: StateFlow<ConferenceUiState> = _state.asStateFlow()

    internal val sessionLifecycle = ConferenceSessionLifecycle()

    // Identity of the session in flight; a newer join replaces it, so late work of an older one
    // can tell it no longer owns the state.
    @Volatile internal var sessionOwner: Any? = null
    /**
     * Incremented on each join and compared together with sessionOwner.
     */
    @Volatile internal var sessionGeneration: Long = 0L
    /**
     * leaveRoom sets this to true and joinRoom sets it back to false.
     */
    @Volatile internal var userInitiatedLeave: Boolean = false
    /**
     * Set to true by closeLocalMedia while the local sources are being switched off.
     */
    @Volatile internal var mediaClosing: Boolean = false
    /**
     * Holds the Job of the latest leaveRoom call.
     */
    internal var leaveJob: Job? = null
    private var pollJob: Job? = null
    /**
     * startRoomsPolling checks this flag, so a restart after a failed join or a dropped session
     * does nothing while the lobby is hidden.
     */
    private var screenVisible = false

    /**
     * Each collector runs in its own coroutine, so one that suspends does not hold up the others.
     * The first catalog load shows the full loading state.
     */
    init {
        viewModelScope.launch { ConnectionStateCollector(this@ConferenceVM).collect() }
        viewModelScope.launch { ParticipantsCollector(this@ConferenceVM).collect() }
        viewModelScope.launch { MediaStateCollector(this@ConferenceVM).collect() }
        viewModelScope.launch { VideoTracksCollector(this@ConferenceVM).collect() }
        viewModelScope.launch { ChatMessagesCollector(this@ConferenceVM).run() }
        obtainEvent(ConferenceVMEvent.LoadRooms)
    }

    override fun obtainEvent(event: ConferenceVMEvent) {
        when (event) {
            // LoadRooms sets isCatalogLoading, while RefreshRooms sets only isRefreshing.
            ConferenceVMEvent.LoadRooms -> viewModelScope.launch { loadCatalog(showLoading = true) }
            ConferenceVMEvent.RefreshRooms -> viewModelScope.launch { loadCatalog(showLoading = false) }
            is ConferenceVMEvent.SetScreenVisible -> {
                screenVisible = event.visible
                if (event.visible) startRoomsPolling() else stopRoomsPolling()
            }
            is ConferenceVMEvent.JoinRoom -> viewModelScope.launch { joinRoom(event.room) }
            is ConferenceVMEvent.JoinRoomByName -> viewModelScope.launch { joinRoomByName(event.name, event.id) }
            ConferenceVMEvent.LeaveRoom -> leaveRoom()
            is ConferenceVMEvent.SwitchRoom -> {
                // The leave starts at once, and its Job is passed with the target room to
                // switchRoomAfter.
                val pendingLeave = leaveRoom()
                viewModelScope.launch { switchRoomAfter(pendingLeave, event.room) }
            }
            // Each toggle flips the value last copied into state from the controller, not a value
            // read back from the device.
            ConferenceVMEvent.ToggleMicrophone -> media { setMicrophoneEnabled(!_state.value.mediaState.microphoneEnabled) }
            ConferenceVMEvent.ToggleCamera -> media { setCameraEnabled(!_state.value.mediaState.cameraEnabled) }
            ConferenceVMEvent.ToggleScreenShare -> media { setScreenShareEnabled(!_state.value.mediaState.screenShareEnabled) }
            ConferenceVMEvent.ToggleHand -> media {
                // The hand is raised unless the local participant's hand is already up; with no
                // local participant, null != true holds and the hand is raised.
                setHandRaised(_state.value.participants.firstOrNull { it.isLocal }?.isHandRaised != true)
            }
            is ConferenceVMEvent.SetParticipantVolume ->
                media { setRemotePlaybackVolume(event.identity, event.volumePercent) }
            is ConferenceVMEvent.StartCamera -> media {
                event.deviceId?.let { selectCamera(it) }
                setCameraEnabled(true)
            }
            is ConferenceVMEvent.StartScreenShare -> media {
                event.sourceId?.let { selectScreenShareSource(it) }
                setScreenShareEnabled(true)
            }
            ConferenceVMEvent.RefreshDevices -> refreshDevices()
            is ConferenceVMEvent.SelectCamera -> media { selectCamera(event.deviceId) }.also { refreshDevices(it) }
            is ConferenceVMEvent.SelectMicrophone -> media { selectMicrophone(event.deviceId) }.also { refreshDevices(it) }
            is ConferenceVMEvent.SelectSpeaker -> media { selectSpeaker(event.deviceId) }.also { refreshDevices(it) }
            is ConferenceVMEvent.SelectScreenShareSource ->
                media { selectScreenShareSource(event.deviceId) }.also { refreshDevices(it) }
            is ConferenceVMEvent.UpdateChatDraft -> _state.update { it.copy(chatDraft = event.value) }
            is ConferenceVMEvent.SendChatMessage -> sendChatMessage(event.replyTo)
            ConferenceVMEvent.ClearMessage -> _state.update { it.copy(errorMessage = null, infoMessage = null) }
        }
    }

    // A media call that fails shows its message and leaves the state to the controller's flows.
    private fun media(block: suspend ConferenceRtcController.() -> Unit): Job = viewModelScope.launch {
        // Cancellation is rethrown so that clearing the scope stops the call. Any other error is
        // shown, falling back to toString when the error has no message.
        try {
            rtcController.block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            _state.update { it.copy(errorMessage = t.message ?: t.toString()) }
        }
    }

    /**
     * A failed device load is ignored and the previous device list stays.
     */
    private fun refreshDevices(after: Job? = null) {
        viewModelScope.launch {
            after?.join()
            runCatching { rtcController.loadDevices() }
                .onSuccess { devices -> _state.update { it.copy(devices = devices) } }
        }
    }

    private fun sendChatMessage(replyTo: ConferenceChatMessage?) {
        // A blank draft sends nothing. The draft is cleared before the send is launched, so a
        // failed send does not bring it back.
        val text = _state.value.chatDraft.trim()
        if (text.isEmpty()) return
        _state.update { it.copy(chatDraft = "") }
        // The chat carries plain text only, so a reply quotes the message it answers.
        val body = replyTo?.let { "> ${it.senderName}: ${conferenceReplyExcerpt(it.text)}\n$text" } ?: text
        media { sendChatMessage(body) }
    }

    /**
     * A failed session lookup for a room is dropped, so that room has no entry in roomStates.
     * Success clears accessDenied and catalogLoadFailed. On an access error the current
     * errorMessage is kept; any other failure shows the loading error string.
     */
    internal suspend fun loadCatalog(showLoading: Boolean) {
        _state.update { if (showLoading) it.copy(isCatalogLoading = true) else it.copy(isRefreshing = true) }
        try {
            val (rooms, groups) = loadCatalogInitial()
            val roomStates = sessionStatesForRooms(rooms)
                .mapNotNull { (id, result) -> result.getOrNull()?.let { id to it } }
                .toMap()
            _state.update {
                it.copy(
                    rooms = rooms,
                    groups = groups,
                    roomStates = roomStates,
                    isCatalogLoading = false,
                    isRefreshing = false,
                    accessDenied = false,
                    catalogLoadFailed = false,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            val denied = t.isAccessDenied()
            _state.update {
                it.copy(
                    isCatalogLoading = false,
                    isRefreshing = false,
                    accessDenied = denied,
                    catalogLoadFailed = true,
                    errorMessage = if (denied) it.errorMessage else getString(Res.string.conference_error_loading_rooms),
                )
            }
        }
    }

    // While the lobby is on screen and no room is joined, the room sessions are refreshed; after
    // a failure the interval doubles up to its cap.
    internal fun startRoomsPolling() {
        // This guard keeps a second poller from starting and keeps polling off while the screen is
        // hidden.
        if (!screenVisible || pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            var failures = 0
            while (isActive) {
                // Worked delays: 0 failures gives 5 s, then 10, 20, 40 and 80 s, and 5 or more
                // failures gives 120 s after the cap.
                val backoff = 1L shl failures.coerceAtMost(ROOMS_POLL_MAX_BACKOFF_EXPONENT)
                delay((ROOMS_POLL_INTERVAL_MS * backoff).coerceAtMost(ROOMS_POLL_MAX_INTERVAL_MS))
                // While a room is joined or joining, the loop only waits again, and the failure
                // count stays as it is.
                if (_state.value.room != null || _state.value.isJoiningRoomId != null) continue
                failures = try {
                    val rooms = loadRooms()
                    // Any throw from the rooms or sessions load counts as one failure and leaves
                    // state unchanged. A success resets the count to 0.
                    val roomStates = loadRoomSessions(rooms).toMap()
                    _state.update { it.copy(rooms = rooms, roomStates = roomStates) }
                    0
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Throwable) {
                    failures + 1
                }
            }
        }
    }

    private fun stopRoomsPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    private suspend fun joinRoomByName(name: String, id: String?) {
        // Cached rooms are used when present. Otherwise a fetch is made, and a failed fetch
        // becomes an empty list, so the lookup below misses and the loading error is shown.
        val rooms = _state.value.rooms.ifEmpty { runCatching { loadRooms() }.getOrDefault(emptyList()) }
        val room = findConferenceRoom(rooms, id, name)
        if (room == null) {
            _state.update { it.copy(errorMessage = getString(Res.string.conference_error_loading_rooms)) }
            return
        }
        joinRoom(room)
    }

    internal suspend fun joinRoom(room: ConferenceRoom) {
        // A room with no key is ignored. Only one join may run at a time, and rejoining the room
        // already joined does nothing.
        val key = conferenceRoomKey(room) ?: return
        if (_state.value.isJoiningRoomId != null) return
        if (_state.value.room != null && conferenceRoomKey(_state.value.room!!) == key) return
        // Polling stops for the duration of the join. It is restarted only on failure here, or by
        // closeDroppedSession.
        stopRoomsPolling()
        // A fresh object is compared by reference, so each join has an identity no other join can
        // share.
        val owner = Any()
        val generation = ++sessionGeneration
        sessionOwner = owner
        userInitiatedLeave = false
        _state.update { it.copy(isJoiningRoomId = key, errorMessage = null, infoMessage = null) }
        try {
            val response = JoinResponseFetcher(this, key).run()
            // The close lambda turns off local media before it disconnects the RTC controller.
            sessionLifecycle.connect(
                owner,
                close = {
                    JoinRoomMediaCloser(this).run()
                    rtcController.disconnect()
                },
                connect = { RoomConnector(this, response).run() },
            )
            // A leave or a newer join during the connect has replaced this session, so its result
            // must not touch state.
            if (sessionOwner !== owner || sessionGeneration != generation) return
            _state.update { it.copy(room = response.room, isJoiningRoomId = null) }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Only the owner that is still current rolls back. Release errors are swallowed so the
            // state reset below always runs.
            if (sessionOwner !== owner) return
            sessionOwner = null
            runCatching { SessionReleaser(this, owner).run() }
            _state.update {
                it.copy(
                    room = null,
                    isJoiningRoomId = null,
                    accessDenied = t.isAccessDenied(),
                    errorMessage = t.message ?: t.toString(),
                )
            }
            startRoomsPolling()
        }
    }

    /**
     * The owner, the generation and the room id are captured before the launch, so the leave
     * targets the session that was current when it was called. The room id comes from the joined
     * room, or else from the room being joined.
     */
    private fun leaveRoom(): Job {
        userInitiatedLeave = true
        val owner = sessionOwner
        val generation = sessionGeneration
        val roomId = _state.value.room?.let { conferenceRoomKey(it) } ?: _state.value.isJoiningRoomId
        _state.update { it.copy(isClosingSession = true) }
        val job = viewModelScope.launch {
            try {
                leaveRoomAndReset(owner, generation, roomId)
            } finally {
                // The finally block clears isClosingSession even when the leave fails or is
                // cancelled.
                _state.update { it.copy(isClosingSession = false) }
            }
        }
        leaveJob = job
        return job
    }

    /**
     * Screen share, camera and microphone are turned off in that order, and only those that state
     * shows as enabled. Each call catches its own failure, so one failing source does not stop the
     * rest.
     */
    internal suspend fun closeLocalMedia() {
        mediaClosing = true
        val media = _state.value.mediaState
        if (media.screenShareEnabled) runCatching { rtcController.setScreenShareEnabled(false) }
        if (media.cameraEnabled) runCatching { rtcController.setCameraEnabled(false) }
        if (media.microphoneEnabled) runCatching { rtcController.setMicrophoneEnabled(false) }
    }

    internal suspend fun leaveRoomCleanup(owner: Any) {
        // The media-session release is passed as a labelled step, and the foreground controller is
        // stopped after the steps return.
        cleanupSessionSteps(
            "Cerrar sesión de medios" to { SessionLeaver(this, owner).run() },
        )
        conferenceForegroundController.stop()
    }

    internal suspend fun leaveRoomServer(roomId: String) {
        RoomLeaver(this, roomId).run()
    }

    /**
     * Messages, media state, devices and the room catalog are kept. Only the room, its
     * participants, tracks, chat and the join marker are reset.
     */
    internal fun clearRoomState() {
        sessionOwner = null
        _state.update {
            it.copy(
                room = null,
                participants = emptyList(),
                videoTracks = emptyList(),
                chatMessages = emptyList(),
                localSystemMessages = emptyList(),
                chatDraft = "",
                isJoiningRoomId = null,
            )
        }
    }

    // The far side ended the session: its media is released and the lobby comes back, keeping the
    // message that tells why.
    internal fun closeDroppedSession(owner: Any, generation: Long) {
        // Cleanup always runs for the dropped owner. The lobby is restored only if no newer join
        // or leave has taken over meanwhile.
        viewModelScope.launch {
            leaveRoomCleanup(owner)
            if (sessionOwner !== owner || sessionGeneration != generation) return@launch
            clearRoomState()
            startRoomsPolling()
            // Reloads the catalog with the lighter refreshing flag instead of the full loading
            // state.
            loadCatalog(showLoading = false)
        }
    }

    /**
     * Polling stops and sessionOwner is cleared first, so any late coroutine sees that it no
     * longer owns the session.
     */
    override fun onCleared() {
        stopRoomsPolling()
        val owner = sessionOwner
        sessionOwner = null
        // viewModelScope is already cancelled here, so the release runs in a scope of its own.
        val cleanupScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // releaseOwnerAndCancel receives the cleanup scope along with the owner.
        cleanupScope.launch { releaseOwnerAndCancel(owner, cleanupScope) }
    }
}
