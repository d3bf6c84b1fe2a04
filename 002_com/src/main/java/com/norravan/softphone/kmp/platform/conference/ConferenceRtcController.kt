/*
 * Gives the platform layer one entry point to conferencing by forwarding each call to an injected
 * ConferenceManager and re-exposing its state flows unchanged. The only logic of its own is in
 * connect, which first copies the saved input and output device ids from app settings into
 * DesktopAudioDevices and then asks the manager to connect. Both dependencies come from Koin. The
 * flow properties read the manager while the object is being built, so ConferenceManager must
 * already be registered in Koin when a controller is created.
 */
package com.norravan.softphone.kmp.platform.conference

import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDevices
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core.service.conference.ConferenceManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConferenceRtcController : KoinComponent {
    private val conferenceManager: ConferenceManager by inject()
    private val getAppSettingsUseCase: GetAppSettingsUseCase by inject()

    /**
     * Each flow reference is read from the manager once, at construction, and stored in its
     * property; the properties below do the same.
     */
    val participants: StateFlow<List<ConferenceParticipant>> = conferenceManager.participants
    val connectionState: StateFlow<ConferenceConnectionState> = conferenceManager.connectionState
    val lastDisconnectReason: StateFlow<ConferenceDisconnectReason?> = conferenceManager.lastDisconnectReason
    val mediaState: StateFlow<ConferenceMediaState> = conferenceManager.mediaState
    val videoTracks: StateFlow<List<ConferenceVideoTrackHandle>> = conferenceManager.videoTracks
    val chatMessages: StateFlow<List<ConferenceChatMessage>> = conferenceManager.chatMessages

    suspend fun connect(url: String, token: String, localParticipantName: String = "") {
        // Runs first so that the saved device ids are already set in DesktopAudioDevices when the
        // manager opens the connection.
        applySavedAudioDevices()
        conferenceManager.connect(url, token, localParticipantName)
    }

    // Settings that cannot be read are ignored and the current devices stay selected.
    private suspend fun applySavedAudioDevices() {
        // runCatching turns any failure from the use case or from first() into null. first() takes
        // only the first emitted settings value, so later settings changes are not applied here.
        val settings = runCatching { getAppSettingsUseCase().first() }.getOrNull() ?: return
        DesktopAudioDevices.setSelectedInputId(settings.selectedInputDeviceId)
        DesktopAudioDevices.setSelectedOutputId(settings.selectedOutputDeviceId)
    }

    suspend fun disconnect() {
        conferenceManager.disconnect()
    }

    suspend fun setMicrophoneEnabled(enabled: Boolean) {
        conferenceManager.setMicrophoneEnabled(enabled)
    }

    suspend fun setCameraEnabled(enabled: Boolean) {
        conferenceManager.setCameraEnabled(enabled)
    }

    suspend fun setScreenShareEnabled(enabled: Boolean) {
        conferenceManager.setScreenShareEnabled(enabled)
    }

    suspend fun setHandRaised(raised: Boolean) {
        conferenceManager.setHandRaised(raised)
    }

    /**
     * No range check happens here; volumePercent reaches the manager unchanged.
     */
    suspend fun setRemotePlaybackVolume(participantIdentity: String, volumePercent: Int) {
        conferenceManager.setRemotePlaybackVolume(participantIdentity, volumePercent)
    }

    suspend fun loadDevices(): ConferenceDevices = conferenceManager.loadDevices()

    suspend fun selectCamera(deviceId: String) {
        conferenceManager.selectCamera(deviceId)
    }

    suspend fun selectMicrophone(deviceId: String) {
        conferenceManager.selectMicrophone(deviceId)
    }

    suspend fun selectSpeaker(deviceId: String) {
        conferenceManager.selectSpeaker(deviceId)
    }

    suspend fun selectScreenShareSource(deviceId: String) {
        conferenceManager.selectScreenShareSource(deviceId)
    }

    /**
     * This getter and the next one do not suspend, and their nullable result comes straight from
     * the manager.
     */
    fun getVideoTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle? =
        conferenceManager.getVideoTrackHandle(participantIdentity)

    fun getScreenShareTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle? =
        conferenceManager.getScreenShareTrackHandle(participantIdentity)

    suspend fun sendChatMessage(text: String) {
        conferenceManager.sendChatMessage(text)
    }
}
