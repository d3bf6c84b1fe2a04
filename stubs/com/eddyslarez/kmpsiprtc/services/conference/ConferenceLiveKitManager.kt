// Stands in for the LiveKit conference manager of the SIP/RTC library com.eddyslarez.kmpsiprtc (not
// served by any registry). It keeps the conference state from what its callers do: connect with a
// LiveKit url and access token (the local identity comes from the token), devices (javax.sound mixers,
// /dev/video* cameras, screens), microphone/camera/screen share, raised hand, playback volume and chat.
// No media flows. Written from the app's conference manager and mappers.
package com.eddyslarez.kmpsiprtc.services.conference

import com.eddyslarez.kmpsiprtc.platform.log
import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDevices
import com.eddyslarez.kmpsiprtc.services.screencapture.DesktopShareSources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.util.Base64
import java.util.UUID

data class ConferenceOptions(val keepAudioAlive: Boolean = false)

enum class LkConnectionState { IDLE, CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED, ERROR }

enum class LkDisconnectReason {
    UNKNOWN,
    CLIENT_INITIATED,
    DUPLICATE_IDENTITY,
    SERVER_SHUTDOWN,
    PARTICIPANT_REMOVED,
    ROOM_DELETED,
    ROOM_CLOSED,
    STATE_MISMATCH,
    JOIN_FAILURE,
    SIGNAL_CLOSE,
    CONNECTION_TIMEOUT,
    MEDIA_FAILURE,
}

data class LkParticipant(
    val identity: String,
    val name: String,
    val isLocal: Boolean = false,
    val isSpeaking: Boolean = false,
    val isAudioEnabled: Boolean = false,
    val isVideoEnabled: Boolean = false,
    val isScreenSharing: Boolean = false,
    val isHandRaised: Boolean = false,
    val handRaisedAt: Long? = null,
    val videoTrackSid: String? = null,
    val screenShareTrackSid: String? = null,
    val playbackVolumePercent: Int = 100,
    val canAdjustPlaybackVolume: Boolean = false,
    val platform: String? = null,
)

data class LkMediaState(
    val microphoneEnabled: Boolean = false,
    val cameraEnabled: Boolean = false,
    val screenShareEnabled: Boolean = false,
    val screenSharePending: Boolean = false,
)

data class LkDevice(val id: String, val name: String)

data class LkDevices(
    val cameras: List<LkDevice>,
    val microphones: List<LkDevice>,
    val speakers: List<LkDevice>,
    val screenShareSources: List<LkDevice>,
    val selectedCameraId: String?,
    val selectedMicrophoneId: String?,
    val selectedSpeakerId: String?,
    val selectedScreenShareSourceId: String?,
)

data class LkChatMessage(
    val id: String,
    val senderName: String,
    val senderIdentity: String,
    val text: String,
    val timestamp: Long,
    val isLocal: Boolean,
    val isSystem: Boolean = false,
)

/** A video track as the renderer gets it; [nativeTrack] is null here (no media). */
data class LkVideoTrackHandle(
    val participantIdentity: String,
    val trackSid: String,
    val nativeTrack: Any?,
    val isScreenShare: Boolean = false,
)

class ConferenceLiveKitManager(private val options: ConferenceOptions = ConferenceOptions()) {
    private val _participants = MutableStateFlow<List<LkParticipant>>(emptyList())
    val participants: StateFlow<List<LkParticipant>> = _participants.asStateFlow()

    private val _connectionState = MutableStateFlow(LkConnectionState.IDLE)
    val connectionState: StateFlow<LkConnectionState> = _connectionState.asStateFlow()

    private val _lastDisconnectReason = MutableStateFlow<LkDisconnectReason?>(null)
    val lastDisconnectReason: StateFlow<LkDisconnectReason?> = _lastDisconnectReason.asStateFlow()

    private val _mediaState = MutableStateFlow(LkMediaState())
    val mediaState: StateFlow<LkMediaState> = _mediaState.asStateFlow()

    private val _videoTracks = MutableStateFlow<List<LkVideoTrackHandle>>(emptyList())
    val videoTracks: StateFlow<List<LkVideoTrackHandle>> = _videoTracks.asStateFlow()

    private val _chatMessages = MutableStateFlow<List<LkChatMessage>>(emptyList())
    val chatMessages: StateFlow<List<LkChatMessage>> = _chatMessages.asStateFlow()

    private var selectedCameraId: String? = null
    private var selectedMicrophoneId: String? = null
    private var selectedSpeakerId: String? = null
    private var selectedScreenShareSourceId: String? = null
    private var localIdentity: String? = null

    // Only the url scheme and the token's claims (sub, name, exp) are checked, and no connection
    // is opened. A LiveKit client joins the room over the server's signalling connection and gets
    // the remote participants from it.
    suspend fun connect(url: String, token: String, participantName: String) {
        _connectionState.value = LkConnectionState.CONNECTING
        val claims = runCatching { decodeClaims(token) }.getOrNull()
        val scheme = url.substringBefore("://", "").lowercase()
        if (claims == null || scheme !in setOf("ws", "wss", "http", "https")) {
            log.w(TAG) { "connect rejected: url=$scheme token=${claims != null}" }
            _lastDisconnectReason.value = LkDisconnectReason.JOIN_FAILURE
            _connectionState.value = LkConnectionState.ERROR
            return
        }
        val expiresAt = (claims["exp"] as? JsonPrimitive)?.content?.toLongOrNull()
        if (expiresAt != null && expiresAt * 1000 < System.currentTimeMillis()) {
            _lastDisconnectReason.value = LkDisconnectReason.JOIN_FAILURE
            _connectionState.value = LkConnectionState.ERROR
            return
        }
        val identity = (claims["sub"] as? JsonPrimitive)?.content ?: UUID.randomUUID().toString()
        val name = participantName.ifBlank { (claims["name"] as? JsonPrimitive)?.content ?: identity }
        localIdentity = identity
        _participants.value = listOf(LkParticipant(identity = identity, name = name, isLocal = true, platform = "desktop"))
        _mediaState.value = LkMediaState()
        _chatMessages.value = emptyList()
        _videoTracks.value = emptyList()
        _lastDisconnectReason.value = null
        _connectionState.value = LkConnectionState.CONNECTED
    }

    suspend fun disconnect() {
        if (_connectionState.value == LkConnectionState.IDLE) return
        _lastDisconnectReason.value = LkDisconnectReason.CLIENT_INITIATED
        _participants.value = emptyList()
        _videoTracks.value = emptyList()
        _mediaState.value = LkMediaState()
        localIdentity = null
        _connectionState.value = LkConnectionState.DISCONNECTED
    }

    // Here the toggle only changes the state flags, and for camera and screen share the track list
    // as well. Nothing is captured or published. In a LiveKit room, enabling the microphone,
    // camera or screen share publishes a track that the other participants receive.
    suspend fun setMicrophoneEnabled(enabled: Boolean) {
        if (enabled && !DesktopAudioDevices.hasCapture()) {
            log.w(TAG) { "no capture device: microphone stays off" }
            return
        }
        _mediaState.update { it.copy(microphoneEnabled = enabled) }
        updateLocal { it.copy(isAudioEnabled = enabled) }
    }

    suspend fun setCameraEnabled(enabled: Boolean) {
        if (enabled && cameras().isEmpty()) {
            log.w(TAG) { "no camera: camera stays off" }
            return
        }
        _mediaState.update { it.copy(cameraEnabled = enabled) }
        val sid = if (enabled) "TR_cam_${localIdentity.orEmpty()}" else null
        updateLocal { it.copy(isVideoEnabled = enabled, videoTrackSid = sid) }
        updateTracks(sid, isScreenShare = false)
    }

    suspend fun setScreenShareEnabled(enabled: Boolean) {
        if (enabled && DesktopShareSources.list().isEmpty()) {
            log.w(TAG) { "no screen to share" }
            return
        }
        _mediaState.update { it.copy(screenShareEnabled = enabled, screenSharePending = false) }
        val sid = if (enabled) "TR_screen_${localIdentity.orEmpty()}" else null
        updateLocal { it.copy(isScreenSharing = enabled, screenShareTrackSid = sid) }
        updateTracks(sid, isScreenShare = true)
    }

    suspend fun setHandRaised(raised: Boolean) {
        updateLocal { it.copy(isHandRaised = raised, handRaisedAt = if (raised) System.currentTimeMillis() else null) }
    }

    // The participant list only ever holds the local participant here, so no entry matches and
    // nothing changes. No audio is played at any volume.
    suspend fun setRemotePlaybackVolume(participantIdentity: String, volumePercent: Int) {
        _participants.update { list ->
            list.map { if (it.identity == participantIdentity && !it.isLocal) it.copy(playbackVolumePercent = volumePercent) else it }
        }
    }

    suspend fun loadDevices(): LkDevices {
        val audio = DesktopAudioDevices.refresh()
        return LkDevices(
            cameras = cameras(),
            microphones = audio.inputs.map { LkDevice(it.id, it.name) },
            speakers = audio.outputs.map { LkDevice(it.id, it.name) },
            screenShareSources = DesktopShareSources.list().map { LkDevice(it.id, it.name) },
            selectedCameraId = selectedCameraId,
            selectedMicrophoneId = selectedMicrophoneId ?: DesktopAudioDevices.selectedInputId,
            selectedSpeakerId = selectedSpeakerId ?: DesktopAudioDevices.selectedOutputId,
            selectedScreenShareSourceId = selectedScreenShareSourceId,
        )
    }

    suspend fun selectCamera(deviceId: String) {
        selectedCameraId = deviceId
    }

    suspend fun selectMicrophone(deviceId: String) {
        selectedMicrophoneId = deviceId
    }

    suspend fun selectSpeaker(deviceId: String) {
        selectedSpeakerId = deviceId
    }

    suspend fun selectScreenShareSource(deviceId: String) {
        selectedScreenShareSourceId = deviceId
    }

    fun getVideoTrackHandle(participantIdentity: String): LkVideoTrackHandle? =
        _videoTracks.value.firstOrNull { it.participantIdentity == participantIdentity && !it.isScreenShare }

    fun getScreenShareTrackHandle(participantIdentity: String): LkVideoTrackHandle? =
        _videoTracks.value.firstOrNull { it.participantIdentity == participantIdentity && it.isScreenShare }

    // The message only goes into the local list and reaches no other participant. LiveKit chat
    // sends it to the room.
    suspend fun sendChatMessage(text: String) {
        val me = _participants.value.firstOrNull { it.isLocal } ?: return
        if (text.isBlank()) return
        _chatMessages.update {
            it + LkChatMessage(UUID.randomUUID().toString(), me.name, me.identity, text, System.currentTimeMillis(), isLocal = true)
        }
    }

    private fun updateLocal(change: (LkParticipant) -> LkParticipant) {
        _participants.update { list -> list.map { if (it.isLocal) change(it) else it } }
    }

    private fun updateTracks(sid: String?, isScreenShare: Boolean) {
        val me = localIdentity ?: return
        _videoTracks.update { list ->
            val rest = list.filterNot { it.participantIdentity == me && it.isScreenShare == isScreenShare }
            if (sid == null) rest else rest + LkVideoTrackHandle(me, sid, null, isScreenShare)
        }
    }

    private fun cameras(): List<LkDevice> =
        File("/dev").listFiles { f -> f.name.startsWith("video") }?.sortedBy { it.name }?.map { LkDevice(it.path, it.name) }.orEmpty()

    /** The payload of a JWT access token; no signature check (the server does that). */
    private fun decodeClaims(token: String): JsonObject {
        val payload = token.split('.').getOrNull(1) ?: throw IllegalArgumentException("not a JWT")
        val text = String(Base64.getUrlDecoder().decode(payload.padEnd((payload.length + 3) / 4 * 4, '=')))
        return Json.parseToJsonElement(text).jsonObject
    }

    private companion object {
        const val TAG = "[LIVEKIT]"
    }
}
