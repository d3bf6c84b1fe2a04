/*
 * Shows conference participants as a scrolling list with one row per participant, holding their
 * avatar, name, optional platform badge, hand-raise, screen-share and mic indicators. Before
 * drawing, the list builds a media snapshot from the participants and video tracks, then links
 * each participant identity to at most one selectable video track. Tapping a row that has such a
 * track passes that track to onTrackSelected. Volume changes go back up as the participant
 * identity plus the new percent, and only remote participants that allow it get a volume control.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.material.icons.filled.ScreenShare
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_you
import org.jetbrains.compose.resources.stringResource

@Composable
fun ConferenceParticipantsList(
    participants: List<ConferenceParticipant>,
    videoTracks: List<ConferenceVideoTrackHandle> = emptyList(),
    contentPadding: PaddingValues = PaddingValues(),
    onTrackSelected: (ConferenceVideoTrackHandle) -> Unit = {},
    onParticipantVolumeChanged: (String, Int) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    // The localized suffix is built once per composition and only ever added to the local
    // participant's name.
    val youSuffix = " (${stringResource(Res.string.conference_you)})"
    // The snapshot is rebuilt only when the participants list or the video track list changes by
    // equality.
    val media = remember(participants, videoTracks) {
        conferenceMediaSnapshot(participants, videoTracks)
    }
    // Screen shares sort last, so they win over camera tracks of the same participant.
    val selectableTracksByIdentity = remember(media.videoTracks) {
        // sortedBy on a Boolean is stable and puts false before true, and associateBy keeps the
        // last entry for each key. For identity "a" with camera c1 and screen share s1, the order
        // is [c1, s1], so "a" maps to s1.
        media.videoTracks
            .sortedBy { it.isScreenShare }
            .associateBy { it.participantIdentity }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(ConferenceTokens.surface),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // Keying by identity keeps each row's state through reordering. LazyColumn rejects
        // duplicate keys, so identities in the snapshot must be unique.
        items(media.participants, key = { it.identity }) { participant ->
            ParticipantRow(
                participant = participant,
                youSuffix = youSuffix,
                selectedTrack = selectableTracksByIdentity[participant.identity],
                onTrackSelected = onTrackSelected,
                onParticipantVolumeChanged = onParticipantVolumeChanged,
            )
        }
    }
}

@Composable
private fun ParticipantRow(
    participant: ConferenceParticipant,
    youSuffix: String,
    selectedTrack: ConferenceVideoTrackHandle?,
    onTrackSelected: (ConferenceVideoTrackHandle) -> Unit,
    onParticipantVolumeChanged: (String, Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (participant.isSpeaking) {
                    // A speaking participant's row is tinted light blue at 32% alpha across its
                    // full width, volume control included.
                    ConferenceTokens.lightBlue.copy(alpha = 0.32f)
                } else {
                    ConferenceTokens.surface
                },
            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(ConferenceTokens.cardHeight)
                .then(
                    if (selectedTrack != null) {
                        Modifier.clickable { onTrackSelected(selectedTrack) }
                    } else {
                        Modifier
                    },
                )
                .padding(start = 16.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar, the 12dp gap and the 16dp start padding come before the name block.
            ConferenceAvatar(participant = participant)
            Spacer(Modifier.width(12.dp))
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = participant.name + if (participant.isLocal) youSuffix else "",
                    style = Theme.typography.medium14,
                    color = ConferenceTokens.black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // The 6dp gap is added only together with the badge, so a name without a badge has
                // no trailing space.
                if (participant.hasPlatformBadge()) {
                    Spacer(Modifier.width(6.dp))
                    ConferencePlatformBadge(
                        participant = participant,
                        tint = ConferenceTokens.textMuted,
                        size = 16.dp,
                    )
                }
            }
            // The trailing icons always run in this order: hand, screen share, then mic. Each
            // optional icon adds its own 4dp gap before the next one.
            if (participant.isHandRaised) {
                Icon(
                    Icons.Filled.PanTool,
                    contentDescription = null,
                    modifier = Modifier.size(ConferenceTokens.iconSizeLarge),
                    tint = ConferenceTokens.blue,
                )
                Spacer(Modifier.width(4.dp))
            }
            if (participant.isScreenSharing) {
                ScreenShareIndicator()
                Spacer(Modifier.width(4.dp))
            }
            MicIndicator(audioEnabled = participant.isAudioEnabled, speaking = participant.isSpeaking)
        }
        // The local participant never gets a volume control, even if the adjustable flag is set.
        if (participant.canAdjustPlaybackVolume && !participant.isLocal) {
            ConferenceParticipantVolumeControl(
                volumePercent = participant.playbackVolumePercent,
                onVolumeChange = { onParticipantVolumeChanged(participant.identity, it) },
                modifier = Modifier.padding(start = 68.dp, end = 20.dp, bottom = 8.dp),
            )
        }
    }
}

/**
 * A white screen-share glyph sits on a blue circle the same size as the other trailing icons, with
 * the glyph kept at 18dp inside it.
 */
@Composable
private fun ScreenShareIndicator() {
    Box(
        modifier = Modifier
            .size(ConferenceTokens.iconSizeLarge)
            .background(ConferenceTokens.blue, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            Icons.Filled.ScreenShare,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = ConferenceTokens.white,
        )
    }
}

@Composable
private fun MicIndicator(audioEnabled: Boolean, speaking: Boolean) {
    // Muted takes priority over speaking. A participant who is muted and flagged as speaking gets
    // a red MicOff icon, while the row background is still highlighted.
    val tint = when {
        !audioEnabled -> ConferenceTokens.red
        speaking -> ConferenceTokens.blue
        else -> ConferenceTokens.black
    }
    Box(
        modifier = Modifier.size(ConferenceTokens.iconSizeLarge),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is chosen only by audioEnabled, while the tint also depends on whether the
        // participant is speaking.
        Icon(
            if (audioEnabled) Icons.Filled.Mic else Icons.Filled.MicOff,
            contentDescription = null,
            tint = tint,
        )
    }
}
