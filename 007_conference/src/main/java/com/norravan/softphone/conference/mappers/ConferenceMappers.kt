package com.norravan.softphone.conference.mappers

import com.eddyslarez.kmpsiprtc.services.conference.LkChatMessage
import com.eddyslarez.kmpsiprtc.services.conference.LkConnectionState
import com.eddyslarez.kmpsiprtc.services.conference.LkDevice
import com.eddyslarez.kmpsiprtc.services.conference.LkDevices
import com.eddyslarez.kmpsiprtc.services.conference.LkDisconnectReason
import com.eddyslarez.kmpsiprtc.services.conference.LkMediaState
import com.eddyslarez.kmpsiprtc.services.conference.LkParticipant
import com.eddyslarez.kmpsiprtc.services.conference.LkVideoTrackHandle
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceDevice
import com.norravan.softphone.core.model.conference.ConferenceDevices
import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceParticipantPlatform
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

/**
 * Role is always "participant" whatever the source says. The platform marker goes through
 * ConferenceParticipantPlatform.fromMarker.
 */
fun LkParticipant.toDomain(): ConferenceParticipant = ConferenceParticipant(
    identity = identity,
    name = name,
    role = "participant",
    isLocal = isLocal,
    isSpeaking = isSpeaking,
    isAudioEnabled = isAudioEnabled,
    isVideoEnabled = isVideoEnabled,
    isScreenSharing = isScreenSharing,
    isHandRaised = isHandRaised,
    handRaisedAt = handRaisedAt,
    videoTrackSid = videoTrackSid,
    screenShareTrackSid = screenShareTrackSid,
    playbackVolumePercent = playbackVolumePercent,
    canAdjustPlaybackVolume = canAdjustPlaybackVolume,
    platform = ConferenceParticipantPlatform.fromMarker(platform),
)

/**
 * The when has no else branch, so as an expression over these constants it must cover every case;
 * a constant added on the library side stops compilation until it is mapped here. For example,
 * RECONNECTING maps to RECONNECTING.
 */
fun LkConnectionState.toDomain(): ConferenceConnectionState = when (this) {
    LkConnectionState.IDLE -> ConferenceConnectionState.IDLE
    LkConnectionState.CONNECTING -> ConferenceConnectionState.CONNECTING
    LkConnectionState.CONNECTED -> ConferenceConnectionState.CONNECTED
    LkConnectionState.RECONNECTING -> ConferenceConnectionState.RECONNECTING
    LkConnectionState.DISCONNECTED -> ConferenceConnectionState.DISCONNECTED
    LkConnectionState.ERROR -> ConferenceConnectionState.ERROR
}

/**
 * Each of the twelve reasons maps to the domain constant with the same name, for example
 * SIGNAL_CLOSE to SIGNAL_CLOSE. As there is no else branch, no reason is silently folded into
 * UNKNOWN; a new library reason has to be added here explicitly.
 */
fun LkDisconnectReason.toDomain(): ConferenceDisconnectReason = when (this) {
    LkDisconnectReason.UNKNOWN -> ConferenceDisconnectReason.UNKNOWN
    LkDisconnectReason.CLIENT_INITIATED -> ConferenceDisconnectReason.CLIENT_INITIATED
    LkDisconnectReason.DUPLICATE_IDENTITY -> ConferenceDisconnectReason.DUPLICATE_IDENTITY
    LkDisconnectReason.SERVER_SHUTDOWN -> ConferenceDisconnectReason.SERVER_SHUTDOWN
    LkDisconnectReason.PARTICIPANT_REMOVED -> ConferenceDisconnectReason.PARTICIPANT_REMOVED
    LkDisconnectReason.ROOM_DELETED -> ConferenceDisconnectReason.ROOM_DELETED
    LkDisconnectReason.ROOM_CLOSED -> ConferenceDisconnectReason.ROOM_CLOSED
    LkDisconnectReason.STATE_MISMATCH -> ConferenceDisconnectReason.STATE_MISMATCH
    LkDisconnectReason.JOIN_FAILURE -> ConferenceDisconnectReason.JOIN_FAILURE
    LkDisconnectReason.SIGNAL_CLOSE -> ConferenceDisconnectReason.SIGNAL_CLOSE
    LkDisconnectReason.CONNECTION_TIMEOUT -> ConferenceDisconnectReason.CONNECTION_TIMEOUT
    LkDisconnectReason.MEDIA_FAILURE -> ConferenceDisconnectReason.MEDIA_FAILURE
}

/**
 * All four flags are copied directly, and screenSharePending is kept as its own field rather than
 * being merged into screenShareEnabled.
 */
fun LkMediaState.toDomain(): ConferenceMediaState = ConferenceMediaState(
    microphoneEnabled = microphoneEnabled,
    cameraEnabled = cameraEnabled,
    screenShareEnabled = screenShareEnabled,
    screenSharePending = screenSharePending,
)

/**
 * Only id and name are carried over into the domain device.
 */
fun LkDevice.toDomain(): ConferenceDevice = ConferenceDevice(id = id, name = name)

/**
 * Each list is converted element by element, so order and size are preserved and an empty list
 * stays empty. The selected ids are copied as they are and are not checked against the converted
 * lists.
 */
fun LkDevices.toDomain(): ConferenceDevices = ConferenceDevices(
    cameras = cameras.map { it.toDomain() },
    microphones = microphones.map { it.toDomain() },
    speakers = speakers.map { it.toDomain() },
    screenShareSources = screenShareSources.map { it.toDomain() },
    selectedCameraId = selectedCameraId,
    selectedMicrophoneId = selectedMicrophoneId,
    selectedSpeakerId = selectedSpeakerId,
    selectedScreenShareSourceId = selectedScreenShareSourceId,
)

/**
 * The timestamp is copied without any conversion.
 */
fun LkChatMessage.toDomain(): ConferenceChatMessage = ConferenceChatMessage(
    id = id,
    senderName = senderName,
    senderIdentity = senderIdentity,
    text = text,
    timestamp = timestamp,
    isLocal = isLocal,
    isSystem = isSystem,
)

/** Platform render handle converted to the common-code domain type. */
fun LkVideoTrackHandle.toDomain(): ConferenceVideoTrackHandle = ConferenceVideoTrackHandle(
    participantIdentity = participantIdentity,
    trackSid = trackSid,
    nativeTrack = nativeTrack,
    isScreenShare = isScreenShare,
)
