/*
 * Draws the small picture-in-picture view of a conference call. pictureInPictureRemoteShare picks
 * a remote screen-share track, but only when the local user is neither sharing nor about to share.
 * ConferencePictureInPictureView either draws that track full size with small labels at the
 * top-left, or, with no track, centres the text on the plain background. The window size decides
 * how much text appears, while the microphone icon is always drawn. PictureInPictureLabel draws
 * each text line and gives it a background chip when it sits over video.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BackHand
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoRenderer
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoTransform
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_participant_hand_raised_a11y
import torbeto.composeapp.generated.resources.conference_participants_count
import torbeto.composeapp.generated.resources.conference_pip_showing_screen
import torbeto.composeapp.generated.resources.conference_room_control_mic_off_a11y
import torbeto.composeapp.generated.resources.conference_room_control_mic_on_a11y
import torbeto.composeapp.generated.resources.conference_title
import org.jetbrains.compose.resources.stringResource

/**
 * Returns the first screen-share track owned by a non-local participant, taken from the
 * participants and tracks that conferenceMediaSnapshot returns, or null if there is none.
 */
internal fun ConferenceUiState.pictureInPictureRemoteShare(): ConferenceVideoTrackHandle? {
    // A local share, active or pending, takes precedence, so no remote share is returned while
    // local sharing is in progress.
    if (mediaState.screenShareEnabled || mediaState.screenSharePending) return null
    val media = conferenceMediaSnapshot(participants, videoTracks)
    // A set of remote identities for the membership check. Tracks from the local participant, or
    // from identities missing from the snapshot, are skipped.
    val remoteIdentities =
        media.participants
            .filterNot { it.isLocal }
            .map { it.identity }
            .toSet()
    // The first match wins. If two remote participants share, the one earlier in media.videoTracks
    // is shown.
    return media.videoTracks.firstOrNull {
        it.isScreenShare && it.participantIdentity in remoteIdentities
    }
}

/**
 * When renderRemoteVideo is false, the layout follows the no-share case even if a remote share
 * exists. That means centred text, no video and no sharer name.
 */
@Composable
fun ConferencePictureInPictureView(
    state: ConferenceUiState,
    renderRemoteVideo: Boolean = true,
) {
    val remoteShare = state.pictureInPictureRemoteShare()
    val effectiveRemoteShare = if (renderRemoteVideo) remoteShare else null
    // A missing or blank room name falls back to the generic conference title string.
    val roomTitle =
        state.room
            ?.effectiveDisplayName
            ?.ifBlank { null }
            ?: stringResource(Res.string.conference_title)
    // While the local user is sharing or about to share, the title becomes the "showing screen"
    // string. In that state no remote share is chosen, so the title is centred.
    val pipTitle =
        if (state.mediaState.screenShareEnabled || state.mediaState.screenSharePending) {
            stringResource(Res.string.conference_pip_showing_screen)
        } else {
            roomTitle
        }
    // This one string serves as the icon's content description and, in the full overlay, as the
    // visible text beside it.
    val microphoneDescription =
        stringResource(
            if (state.mediaState.microphoneEnabled) {
                Res.string.conference_room_control_mic_on_a11y
            } else {
                Res.string.conference_room_control_mic_off_a11y
            },
        )
    // Counted from state.participants directly, not from the media snapshot.
    val raisedHandsCount = state.participants.count { it.isHandRaised }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Theme.colors.primaryBackgroundColor,
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Full overlay needs a short side of at least 160 dp or a width of at least 240 dp.
            // For example, 200x150 is compact (150 < 160 and 200 < 240), 250x120 is full (width ≥
            // 240) and 170x170 is full.
            val showFullOverlay = minOf(maxWidth, maxHeight) >= 160.dp || maxWidth >= 240.dp

            // The video is drawn first so the Column below paints on top of it. It is not mirrored
            // and has no transform.
            if (effectiveRemoteShare != null) {
                ConferenceVideoRenderer(
                    trackHandle = effectiveRemoteShare,
                    modifier = Modifier.fillMaxSize(),
                    mirror = false,
                    contain = true,
                    transform = ConferenceVideoTransform.None,
                )
            }

            // Over video the column sits top-start with start-aligned items, which keeps most of
            // the shared screen visible. Without video it is centred.
            Column(
                modifier =
                    Modifier
                        .align(
                            if (effectiveRemoteShare != null) {
                                Alignment.TopStart
                            } else {
                                Alignment.Center
                            },
                        )
                        .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment =
                    if (effectiveRemoteShare != null) {
                        Alignment.Start
                    } else {
                        Alignment.CenterHorizontally
                    },
            ) {
                // A small PiP over a shared screen shows only the microphone state.
                if (effectiveRemoteShare == null || showFullOverlay) {
                    PictureInPictureLabel(
                        text = pipTitle,
                        overlay = effectiveRemoteShare != null,
                    )

                    // The sharer's name appears only in the full overlay and only over a remote
                    // share.
                    if (showFullOverlay && effectiveRemoteShare != null) {
                        // Looked up in state.participants by the track's participant identity. No
                        // match or a null name gives an empty string, and a blank result skips the
                        // label.
                        val sharingName =
                            state.participants
                                .firstOrNull { it.identity == effectiveRemoteShare.participantIdentity }
                                ?.name
                                .orEmpty()
                        if (sharingName.isNotBlank()) {
                            PictureInPictureLabel(
                                text = sharingName,
                                overlay = true,
                            )
                        }
                    }
                }

                // Over video the microphone row gets the same background chip as the overlay
                // labels, so it stays readable on any content.
                Row(
                    modifier =
                        if (effectiveRemoteShare != null) {
                            Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Theme.colors.primaryBackgroundColor)
                                .padding(4.dp)
                        } else {
                            Modifier
                        },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector =
                            if (state.mediaState.microphoneEnabled) {
                                Icons.Filled.Mic
                            } else {
                                Icons.Filled.MicOff
                            },
                        contentDescription = microphoneDescription,
                        tint = Theme.colors.primaryTextColor,
                        modifier = Modifier.size(16.dp),
                    )
                    // The compact layout shows only the 16 dp icon, without the text.
                    if (showFullOverlay) {
                        Text(
                            text = microphoneDescription,
                            style = Theme.typography.regular14,
                            color = Theme.colors.primaryTextColor,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                // The participant count and raised-hand chip appear only in the full overlay,
                // whether or not video is drawn.
                if (showFullOverlay) {
                    PictureInPictureLabel(
                        text =
                            stringResource(
                                Res.string.conference_participants_count,
                                state.participants.size,
                            ),
                        overlay = effectiveRemoteShare != null,
                    )

                    // This chip always has a background, even with no video behind it, and it is
                    // hidden when no hand is raised.
                    if (raisedHandsCount > 0) {
                        Row(
                            modifier =
                                Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Theme.colors.primaryBackgroundColor)
                                    .padding(4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Filled.BackHand,
                                contentDescription =
                                    stringResource(Res.string.conference_participant_hand_raised_a11y),
                                tint = Theme.colors.primaryTextColor,
                                modifier = Modifier.size(16.dp),
                            )
                            Text(
                                text = raisedHandsCount.toString(),
                                style = Theme.typography.regular14,
                                color = Theme.colors.primaryTextColor,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Over video, the label is a single start-aligned line on a background chip. Otherwise it allows
 * up to two centred lines with no background. Both truncate with an ellipsis.
 */
@Composable
private fun PictureInPictureLabel(
    text: String,
    overlay: Boolean,
) {
    Box(
        modifier =
            if (overlay) {
                Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Theme.colors.primaryBackgroundColor)
                    .padding(4.dp)
            } else {
                Modifier
            },
    ) {
        Text(
            text = text,
            color = Theme.colors.primaryTextColor,
            style = Theme.typography.regular14,
            maxLines = if (overlay) 1 else 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = if (overlay) TextAlign.Start else TextAlign.Center,
        )
    }
}
