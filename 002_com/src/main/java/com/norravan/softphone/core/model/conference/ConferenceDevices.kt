package com.norravan.softphone.core.model.conference

/** A camera, microphone, speaker or screen-share source offered to a conference. */
data class ConferenceDevice(
    val id: String,
    val name: String,
)

/** The devices to choose from and the ids chosen; an id is null while nothing is chosen. */
data class ConferenceDevices(
    val cameras: List<ConferenceDevice> = emptyList(),
    val microphones: List<ConferenceDevice> = emptyList(),
    val speakers: List<ConferenceDevice> = emptyList(),
    val screenShareSources: List<ConferenceDevice> = emptyList(),
    val selectedCameraId: String? = null,
    val selectedMicrophoneId: String? = null,
    val selectedSpeakerId: String? = null,
    val selectedScreenShareSourceId: String? = null,
)
