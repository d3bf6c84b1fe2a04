/*
 * Describes one participant's state; only identity and name are required, and the defaults give a
 * remote, silent participant with media off and volume 100.
 */
package com.norravan.softphone.core.model.conference

/**
 * Equality compares every field, so any flag change makes a new unequal snapshot.
 */
data class ConferenceParticipant(
    val identity: String,
    val name: String,
    val role: String = "participant",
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
    val platform: ConferenceParticipantPlatform? = null,
)
