/*
 * Hosts the picture-in-picture surfaces of a conference session in Compose. It reads the
 * controller's view model and screen visibility, then works out from the view model's state
 * whether the session is eligible and which video track to show. It passes these to the platform
 * video and session picture-in-picture effects. The remote share's reported dimensions are kept in
 * local state to size the session window. On desktop it also hosts a floating window, and it draws
 * a compact view when asked and the screen is hidden.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize

import com.norravan.softphone.getPlatform
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.SessionPictureInPictureEffect
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoPictureInPictureEffect
import com.norravan.softphone.kmp.platform.conference.ObserveConferenceVideoDimensions
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceMediaSnapshot
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferencePictureInPictureView
import com.norravan.softphone.kmp.presentation.screens.conference.ui.pictureInPictureRemoteShare

@Composable
fun ConferenceSessionPictureInPictureHost(
    controller: ConferenceSessionUiController,
    showCompactContent: Boolean,
    onRestore: () -> Unit,
) {
    val viewModel by controller.viewModel.collectAsState()
    val screenVisible by controller.isScreenVisible.collectAsState()
    // Returns before any later composable is called when there is no view model, so no
    // picture-in-picture effect runs then.
    val vm = viewModel ?: return
    val uiState by vm.state.collectAsState()
    val participants = uiState.participants
    val videoTracks = uiState.videoTracks
    // The snapshot is rebuilt only when the participants or video tracks change.
    val media = remember(participants, videoTracks) {
        conferenceMediaSnapshot(
            participants = uiState.participants,
            videoTracks = uiState.videoTracks,
        )
    }
    val remoteShare = uiState.pictureInPictureRemoteShare()
    // Keyed on the share's identity, SID and native track, so switching to another share resets
    // the size to zero and the 16:9 fallback applies until the new track reports.
    var remoteSize by remember(
        remoteShare?.participantIdentity,
        remoteShare?.trackSid,
        remoteShare?.nativeTrack,
    ) { mutableStateOf(IntSize.Zero) }

    // Zero or negative dimensions are ignored, so the last valid size is kept.
    val onRemoteSize = { width: Int, height: Int ->
        if (width > 0 && height > 0) remoteSize = IntSize(width, height)
    }
    ObserveConferenceVideoDimensions(remoteShare, onRemoteSize)

    // Eligible only with a room that is connected or reconnecting; the session still counts as
    // alive further down while joining or closing.
    val pipEligible = uiState.room != null &&
        (
            uiState.connectionState == ConferenceConnectionState.CONNECTED ||
            uiState.connectionState == ConferenceConnectionState.RECONNECTING
        )
    // While the local user shares, or is about to share, their screen, no track is given to the
    // video effect.
    val pipTrack = if (uiState.mediaState.screenShareEnabled || uiState.mediaState.screenSharePending) {
        null
    } else {
        // Otherwise the remote share wins; failing that, the first camera track owned by a remote
        // participant is used, so a local camera track is skipped.
        remoteShare
            ?: media.videoTracks.firstOrNull { track ->
                !track.isScreenShare && media.participants.any {
                    !it.isLocal && it.identity == track.participantIdentity
                }
            }
    }
    ConferenceVideoPictureInPictureEffect(
        track = pipTrack,
        active = pipEligible,
    )

    val displayName = uiState.room?.effectiveDisplayName.orEmpty()
    val microphoneEnabled = uiState.mediaState.microphoneEnabled
    // Remembered per view model, so the same lambda instance is passed across recompositions.
    val onToggleMicrophone = remember(vm) {
        { vm.obtainEvent(ConferenceVMEvent.ToggleMicrophone) }
    }
    val onLeave = remember(vm) {
        { vm.obtainEvent(ConferenceVMEvent.LeaveRoom) }
    }

    // Until the remote video reports its size, a 16:9 aspect ratio is assumed.
    SessionPictureInPictureEffect(
        active = pipEligible,
        title = displayName,
        microphoneEnabled = microphoneEnabled,
        onToggleMicrophone = onToggleMicrophone,
        onEndSession = onLeave,
        videoWidth = remoteSize.width.takeIf { it > 0 } ?: 16,
        videoHeight = remoteSize.height.takeIf { it > 0 } ?: 9,
        priority = 0,
        sessionKey = uiState.room?.let {
            // A blank room id falls back to the room name, and no room gives an empty key.
            it.id.ifBlank { it.name }
        }.orEmpty(),
        sessionAlive = pipEligible ||
            uiState.isJoiningRoomId != null ||
            uiState.isClosingSession,
        onRestoreSession = onRestore,
    )

    if (isDesktop()) {
        ConferenceFloatingWindowHost(
            viewModel = vm,
            state = uiState,
            active = pipEligible,
            screenVisible = screenVisible,
            onRestore = onRestore,
        )
    }

    // Remote video is rendered in the compact view only on platforms whose name starts with
    // "Android".
    if (showCompactContent && !screenVisible) {
        ConferencePictureInPictureView(
            state = uiState,
            renderRemoteVideo = getPlatform().name.startsWith("Android"),
        )
    }
}
