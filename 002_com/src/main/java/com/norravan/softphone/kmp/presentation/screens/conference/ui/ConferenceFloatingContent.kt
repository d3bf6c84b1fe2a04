/*
 * Renders the small floating conference window: a stage showing a video track or an avatar, a
 * status row with the room name and elapsed time, and a row of call controls.
 * ConferenceFloatingContent first works out which participant and track to show from the UI state.
 * It then measures its own size to choose a compact layout, which drops the stage and every
 * control except microphone, return and leave. Each tap goes to a callback in
 * ConferenceFloatingActions. The only local state is a remembered identity of the last remote
 * speaker, and formatConferenceDuration produces the clock text for the status row.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoRenderer
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoTransform
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_camera_turn_off
import torbeto.composeapp.generated.resources.sa_cf_camera_turn_on
import torbeto.composeapp.generated.resources.sa_cf_leave
import torbeto.composeapp.generated.resources.sa_cf_lower_hand
import torbeto.composeapp.generated.resources.sa_cf_microphone_off
import torbeto.composeapp.generated.resources.sa_cf_microphone_on
import torbeto.composeapp.generated.resources.sa_cf_raise_hand
import torbeto.composeapp.generated.resources.sa_cf_return_to_call
import torbeto.composeapp.generated.resources.sa_cf_screen_share_start
import torbeto.composeapp.generated.resources.sa_cf_screen_share_stop
import org.jetbrains.compose.resources.stringResource

private const val FLOATING_ACTION_DP = 36
private const val FLOATING_COMPACT_ACTION_DP = 32
/**
 * The layout is compact when either bound falls short. For example, a 320 by 180 dp window is
 * compact because its height is under 190, even though its width passes.
 */
private const val COMPACT_MAX_WIDTH_DP = 300
private const val COMPACT_MAX_HEIGHT_DP = 190
private const val STAGE_CORNER_DP = 10
private const val STAGE_AVATAR_DP = 56
private const val STATUS_DOT_DP = 8
private const val SECONDS_PER_MINUTE = 60L
private const val SECONDS_PER_HOUR = 3_600L

/**
 * Stage selection works in this order: a remote share, then the camera of the active speaker, then
 * an avatar of the caption participant. The caption is drawn over whichever of these is shown.
 */
@Composable
fun ConferenceFloatingContent(
    state: ConferenceUiState,
    elapsedSeconds: Long,
    actions: ConferenceFloatingActions,
) {
    // The snapshot is rebuilt only when the participants or videoTracks values change; other
    // recompositions reuse the cached result.
    val media = remember(state.participants, state.videoTracks) {
        conferenceMediaSnapshot(state.participants, state.videoTracks)
    }
    // Only remote participants count, so the local user speaking never takes over the stage. If
    // several remote participants are speaking, the first one in snapshot order wins.
    val speakingNow = media.participants.firstOrNull { !it.isLocal && it.isSpeaking }?.identity
    // Keeps the last remote speaker on stage after they stop talking.
    var lastActiveIdentity by remember { mutableStateOf<String?>(null) }
    // The effect reruns whenever speakingNow changes, and null is ignored. This way the identity
    // of the most recent speaker survives silence.
    LaunchedEffect(speakingNow) {
        if (speakingNow != null) lastActiveIdentity = speakingNow
    }
    // Example: remote A spoke and then went quiet, so speakingNow is null and A stays on stage. If
    // A has since left, the identity lookup fails and the chain falls back to the first remote
    // participant, and then to anyone at all, including the local user.
    val activeIdentity = speakingNow ?: lastActiveIdentity
    val activeParticipant = media.participants.firstOrNull { it.identity == activeIdentity }
        ?: media.participants.firstOrNull { !it.isLocal }
        ?: media.participants.firstOrNull()
    // When pictureInPictureRemoteShare returns a track, that track overrides the active
    // participant's camera. Otherwise only a non-screen-share track owned by the active
    // participant is used.
    val sharedTrack = state.pictureInPictureRemoteShare()
    val activeTrack = sharedTrack
        ?: media.videoTracks.firstOrNull { !it.isScreenShare && it.participantIdentity == activeParticipant?.identity }
    // The caption names the owner of the displayed track, so during a share it labels the sharer
    // rather than the speaker. It falls back to the active participant when there is no track or
    // when the owner is missing from the snapshot.
    val captionParticipant = activeTrack?.let { track ->
        media.participants.firstOrNull { it.identity == track.participantIdentity } ?: activeParticipant
    } ?: activeParticipant
    // The comparison with true treats a missing local participant the same as a lowered hand.
    val localHandRaised = media.participants.firstOrNull { it.isLocal }?.isHandRaised == true
    val reconnecting = state.connectionState == ConferenceConnectionState.RECONNECTING

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
    ) {
        // Compactness comes from the measured constraints, so resizing the window switches layouts
        // on recomposition.
        val compact = maxWidth < COMPACT_MAX_WIDTH_DP.dp || maxHeight < COMPACT_MAX_HEIGHT_DP.dp
        Column(modifier = Modifier.fillMaxSize()) {
            if (!compact) {
                // weight gives the stage whatever height remains after the status row and controls
                // take their natural size. A tap anywhere on the stage returns to the full call.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                        .clip(RoundedCornerShape(STAGE_CORNER_DP.dp))
                        .background(if (activeTrack != null) Color.Black else SuperAppTheme.colors.textFieldContainer)
                        .clickable(onClick = actions.onReturn, role = Role.Button),
                    contentAlignment = Alignment.Center,
                ) {
                    // A video track takes precedence over the avatar. The avatar appears only when
                    // no track was found, and it uses the identity when the name is blank.
                    activeTrack?.let {
                        ConferenceVideoRenderer(
                            it,
                            false,
                            Modifier.fillMaxSize(),
                            it.isScreenShare,
                            ConferenceVideoTransform.None,
                        )
                    } ?: captionParticipant?.let { participant ->
                        val name = participant.name.ifBlank { participant.identity }
                        Avatar(initials = avatarInitials(name), color = avatarColorFor(name), size = STAGE_AVATAR_DP.dp)
                    }
                    // The caption is drawn in both the video and avatar cases, anchored to the
                    // bottom-start corner above the stage content.
                    captionParticipant?.let { participant ->
                        val label = conferenceParticipantLabel(participant)
                        ConferenceScreenShareCaption(
                            text = label,
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(4.dp),
                            icon = when {
                                // The screen-share icon outranks the microphone state, so a
                                // sharer's mute status is not shown while their share is on stage.
                                activeTrack?.isScreenShare == true -> ConferenceIcons.screenShare
                                participant.isAudioEnabled -> SoftphoneIcons.mic
                                else -> SoftphoneIcons.micOff
                            },
                        )
                    }
                }
            }

            // With no room, the name is an empty string, and the row still shows the status dot
            // and duration.
            FloatingStatusRow(
                roomName = state.room?.effectiveDisplayName.orEmpty(),
                elapsedSeconds = elapsedSeconds,
                reconnecting = reconnecting,
                onClick = actions.onReturn,
            )
            FloatingControls(
                compact = compact,
                state = state,
                localHandRaised = localHandRaised,
                actions = actions,
            )
        }
    }
}

@Composable
private fun FloatingStatusRow(
    roomName: String,
    elapsedSeconds: Long,
    reconnecting: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val returnDescription = stringResource(Res.string.sa_cf_return_to_call)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick, role = Role.Button, onClickLabel = returnDescription)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The status dot uses the secondary text color while reconnecting and the success color in
        // every other connection state.
        Box(
            modifier = Modifier
                .size(STATUS_DOT_DP.dp)
                .clip(CircleShape)
                .background(if (reconnecting) colors.textSecondary else colors.success),
        )
        // weight lets the room name absorb the free width and truncate with an ellipsis, which
        // keeps the duration text fully visible.
        Text(
            text = roomName,
            style = TypographyTokens.ds14Medium.toTextStyle(),
            color = colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = formatConferenceDuration(elapsedSeconds),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = colors.textSecondary,
            maxLines = 1,
        )
    }
}

@Composable
private fun FloatingControls(
    compact: Boolean,
    state: ConferenceUiState,
    localHandRaised: Boolean,
    actions: ConferenceFloatingActions,
) {
    // Compact windows use 32 dp buttons, and other windows use 36 dp.
    val buttonSize = if (compact) FLOATING_COMPACT_ACTION_DP.dp else FLOATING_ACTION_DP.dp
    val microphoneEnabled = state.mediaState.microphoneEnabled
    val cameraEnabled = state.mediaState.cameraEnabled
    val screenSharing = state.mediaState.screenShareEnabled
    // Providing 0.dp removes the minimum touch-target enforcement for Material components inside.
    // This keeps the buttons at their declared size so they fit a narrow window.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each content description names the action a tap performs rather than the current
            // state; with the microphone on, it reads as turning the microphone off. toggled marks
            // the muted state here, while camera and screen share mark their enabled state.
            CallActionButton(
                icon = if (microphoneEnabled) SoftphoneIcons.mic else SoftphoneIcons.micOff,
                label = null,
                contentDescription = stringResource(
                    if (microphoneEnabled) {
                        Res.string.sa_cf_microphone_off
                    } else {
                        Res.string.sa_cf_microphone_on
                    },
                ),
                style = CallActionButtonStyle.NEUTRAL,
                onClick = actions.onToggleMicrophone,
                size = buttonSize,
                toggled = !microphoneEnabled,
            )
            // In compact mode only the microphone, return and leave buttons remain.
            if (!compact) {
                CallActionButton(
                    icon = if (cameraEnabled) ConferenceIcons.videocam else ConferenceIcons.videocamOff,
                    label = null,
                    contentDescription = stringResource(
                        if (cameraEnabled) {
                            Res.string.sa_cf_camera_turn_off
                        } else {
                            Res.string.sa_cf_camera_turn_on
                        },
                    ),
                    style = CallActionButtonStyle.NEUTRAL,
                    onClick = actions.onToggleCamera,
                    size = buttonSize,
                    toggled = cameraEnabled,
                )
                CallActionButton(
                    icon = if (screenSharing) ConferenceGlyphs.stopScreenShare else ConferenceIcons.screenShare,
                    label = null,
                    contentDescription = stringResource(
                        if (screenSharing) {
                            Res.string.sa_cf_screen_share_stop
                        } else {
                            Res.string.sa_cf_screen_share_start
                        },
                    ),
                    style = CallActionButtonStyle.NEUTRAL,
                    onClick = actions.onToggleScreenShare,
                    size = buttonSize,
                    toggled = screenSharing,
                )
                // The hand icon never changes; only the description and the toggled flag follow
                // the local raised state.
                CallActionButton(
                    icon = ConferenceIcons.backHand,
                    label = null,
                    contentDescription = stringResource(
                        if (localHandRaised) Res.string.sa_cf_lower_hand else Res.string.sa_cf_raise_hand,
                    ),
                    style = CallActionButtonStyle.NEUTRAL,
                    onClick = actions.onToggleHand,
                    toggled = localHandRaised,
                    size = buttonSize,
                )
            }
            CallActionButton(
                icon = ConferenceIcons.openInFull,
                label = null,
                contentDescription = stringResource(Res.string.sa_cf_return_to_call),
                style = CallActionButtonStyle.NEUTRAL,
                onClick = actions.onReturn,
                size = buttonSize,
            )
            // Leave is the only button with the decline style and an error-colored container.
            CallActionButton(
                icon = SoftphoneIcons.callEnd,
                label = null,
                contentDescription = stringResource(Res.string.sa_cf_leave),
                style = CallActionButtonStyle.DECLINE,
                onClick = actions.onLeave,
                size = buttonSize,
                containerColor = SuperAppTheme.colors.accentErrorPrimaryBackground,
            )
        }
    }
}

/**
 * Negative input is clamped to zero. Traced examples: 3725 gives hours 1, minutes 125 / 60 = 2 and
 * seconds 5, so "1:02:05"; 59 gives "00:59". Hours are not padded, so 36000 gives "10:00:00".
 */
fun formatConferenceDuration(totalSeconds: Long): String {
    val clamped = totalSeconds.coerceAtLeast(0L)
    val hours = clamped / SECONDS_PER_HOUR
    val minutes = (clamped % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE
    val seconds = clamped % SECONDS_PER_MINUTE
    return if (hours > 0) {
        "$hours:${minutes.twoDigits()}:${seconds.twoDigits()}"
    } else {
        "${minutes.twoDigits()}:${seconds.twoDigits()}"
    }
}

/**
 * Padding only adds zeros up to a width of two, so longer values pass through unchanged. Minutes
 * and seconds are always below 60 when they reach this function.
 */
private fun Long.twoDigits(): String = toString().padStart(2, '0')
