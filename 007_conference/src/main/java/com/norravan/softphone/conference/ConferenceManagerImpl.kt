package com.norravan.softphone.conference

import com.eddyslarez.kmpsiprtc.services.conference.ConferenceLiveKitManager
import com.eddyslarez.kmpsiprtc.services.conference.LkConnectionState
import com.norravan.softphone.conference.mappers.toDomain
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferencePlaybackVolume
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core.model.conference.inConversation
import com.norravan.softphone.core.service.conference.ConferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ConferenceManagerImpl(private val lkManager: ConferenceLiveKitManager) : ConferenceManager {
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other mirrors; the
     * collectors run for the life of this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val _participants = MutableStateFlow<List<ConferenceParticipant>>(emptyList())
    override val participants: StateFlow<List<ConferenceParticipant>> = _participants.asStateFlow()

    private val _connectionState = MutableStateFlow(ConferenceConnectionState.IDLE)
    override val connectionState: StateFlow<ConferenceConnectionState> = _connectionState.asStateFlow()

    private val _lastDisconnectReason = MutableStateFlow<ConferenceDisconnectReason?>(null)
    override val lastDisconnectReason: StateFlow<ConferenceDisconnectReason?> = _lastDisconnectReason.asStateFlow()

    private val _mediaState = MutableStateFlow(ConferenceMediaState())
    override val mediaState: StateFlow<ConferenceMediaState> = _mediaState.asStateFlow()

    private val _videoTracks = MutableStateFlow<List<ConferenceVideoTrackHandle>>(emptyList())
    override val videoTracks: StateFlow<List<ConferenceVideoTrackHandle>> = _videoTracks.asStateFlow()

    private val _chatMessages = MutableStateFlow<List<ConferenceChatMessage>>(emptyList())
    override val chatMessages: StateFlow<List<ConferenceChatMessage>> = _chatMessages.asStateFlow()

    init {
        scope.launch {
            // Each upstream participant list is mapped to domain models and then passed through
            // inConversation before it is published, so subscribers never see the raw list.
            lkManager.participants.collect { list ->
                _participants.value = list.map { it.toDomain() }.inConversation()
            }
        }

        scope.launch {
            lkManager.connectionState.collect { state ->
                if (state == LkConnectionState.DISCONNECTED) {
                    // The reason is stored before the state is published, so an observer that
                    // reacts to DISCONNECTED already finds the matching reason. It changes only on
                    // DISCONNECTED, so after a reconnect it still holds the previous disconnect's
                    // reason.
                    _lastDisconnectReason.value = lkManager.lastDisconnectReason.value?.toDomain()
                }
                // Because this is a StateFlow, consecutive equal mapped states are not re-emitted
                // to subscribers.
                _connectionState.value = state.toDomain()
            }
        }

        scope.launch {
            // Media flags replace the whole ConferenceMediaState snapshot, so the newest upstream
            // value always wins.
            lkManager.mediaState.collect { media ->
                _mediaState.value = media.toDomain()
            }
        }

        scope.launch {
            lkManager.videoTracks.collect { list ->
                _videoTracks.value = list.map { it.toDomain() }
            }
        }

        scope.launch {
            lkManager.chatMessages.collect { messages ->
                _chatMessages.value = messages.map { it.toDomain() }
            }
        }
    }

    override suspend fun connect(url: String, token: String, participantName: String) {
        // Progress and failures of the connection appear through connectionState and
        // lastDisconnectReason, not through a return value.
        lkManager.connect(url, token, participantName)
    }

    override suspend fun disconnect() {
        lkManager.disconnect()
    }

    override suspend fun setMicrophoneEnabled(enabled: Boolean) {
        lkManager.setMicrophoneEnabled(enabled)
    }

    override suspend fun setCameraEnabled(enabled: Boolean) {
        lkManager.setCameraEnabled(enabled)
    }

    override suspend fun setScreenShareEnabled(enabled: Boolean) {
        lkManager.setScreenShareEnabled(enabled)
    }

    override suspend fun setHandRaised(raised: Boolean) {
        lkManager.setHandRaised(raised)
    }

    override suspend fun setRemotePlaybackVolume(participantIdentity: String, volumePercent: Int) {
        // The percent is normalised by ConferencePlaybackVolume.coercePercent, so callers may pass
        // out-of-range values without checking them first.
        lkManager.setRemotePlaybackVolume(participantIdentity, ConferencePlaybackVolume.coercePercent(volumePercent))
    }

    /**
     * Devices are fetched and mapped on each call and are not cached here.
     */
    override suspend fun loadDevices(): ConferenceDevices = lkManager.loadDevices().toDomain()

    override suspend fun selectCamera(deviceId: String) {
        lkManager.selectCamera(deviceId)
    }

    override suspend fun selectMicrophone(deviceId: String) {
        lkManager.selectMicrophone(deviceId)
    }

    override suspend fun selectSpeaker(deviceId: String) {
        lkManager.selectSpeaker(deviceId)
    }

    override suspend fun selectScreenShareSource(deviceId: String) {
        lkManager.selectScreenShareSource(deviceId)
    }

    override fun getVideoTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle? {
        // The handle is looked up directly in lkManager and can be null even while videoTracks
        // lists entries; the result is null when the upstream lookup is null.
        return lkManager.getVideoTrackHandle(participantIdentity)?.toDomain()
    }

    override fun getScreenShareTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle? {
        // Like the camera lookup, it is mapped to a domain handle and returns null when lkManager
        // has no screen-share track for that identity.
        return lkManager.getScreenShareTrackHandle(participantIdentity)?.toDomain()
    }

    override suspend fun sendChatMessage(text: String) {
        // The sent message reaches chatMessages only if the upstream chat flow echoes it.
        lkManager.sendChatMessage(text)
    }
}
