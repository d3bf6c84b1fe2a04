package com.norravan.softphone.core.service.conference

import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import kotlinx.coroutines.flow.StateFlow

/**
 * State is exposed as StateFlows, so a new collector receives the current value immediately.
 */
interface ConferenceManager {
    val participants: StateFlow<List<ConferenceParticipant>>

    val connectionState: StateFlow<ConferenceConnectionState>

    /**
     * Held apart from connectionState, so the cause of the last disconnect can be read next to the
     * state.
     */
    val lastDisconnectReason: StateFlow<ConferenceDisconnectReason?>

    val mediaState: StateFlow<ConferenceMediaState>

    /**
     * All video track handles; the getters below look up a single participant's camera or
     * screen-share handle.
     */
    val videoTracks: StateFlow<List<ConferenceVideoTrackHandle>>

    val chatMessages: StateFlow<List<ConferenceChatMessage>>

    /**
     * Returns nothing; connection progress is reported through connectionState instead.
     */
    suspend fun connect(
        url: String,
        token: String,
        participantName: String,
    )

    suspend fun disconnect()

    suspend fun setMicrophoneEnabled(enabled: Boolean)
    suspend fun setCameraEnabled(enabled: Boolean)
    suspend fun setScreenShareEnabled(enabled: Boolean)
    suspend fun setHandRaised(raised: Boolean)
    /**
     * Volume is set for one remote participant, chosen by identity, not for the whole room.
     */
    suspend fun setRemotePlaybackVolume(
        participantIdentity: String,
        volumePercent: Int,
    )

    /**
     * The select functions take a deviceId string for the chosen device.
     */
    suspend fun loadDevices(): ConferenceDevices

    suspend fun selectCamera(deviceId: String)

    suspend fun selectMicrophone(deviceId: String)

    suspend fun selectSpeaker(deviceId: String)

    suspend fun selectScreenShareSource(deviceId: String)

    /**
     * Returns an opaque track handle for the camera/video track of [participantIdentity],
     * or null if the participant has no published video track.
     */
    fun getVideoTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle?

    /**
     * Returns an opaque track handle for the screen-share track of [participantIdentity],
     * or null if the participant has no published screen-share track.
     */
    fun getScreenShareTrackHandle(participantIdentity: String): ConferenceVideoTrackHandle?

    suspend fun sendChatMessage(text: String)
}
