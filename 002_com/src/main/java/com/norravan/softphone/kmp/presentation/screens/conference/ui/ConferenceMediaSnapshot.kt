package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.automirrored.outlined.StopScreenShare
import androidx.compose.material.icons.automirrored.outlined.VolumeOff
import androidx.compose.material.icons.outlined.Minimize
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle

/**
 * One consistent view of the room's media: each participant once (by identity) and each published
 * track once (by its selection key), the first entry winning.
 */
internal data class ConferenceMediaSnapshot(
    val participants: List<ConferenceParticipant>,
    val videoTracks: List<ConferenceVideoTrackHandle>,
) {
    /** The track a selection names, or null when it has left the snapshot. */
    fun resolve(selection: ConferenceTrackSelection?): ConferenceVideoTrackHandle? =
        selection?.let { wanted -> videoTracks.firstOrNull { it.selectionKey() == wanted } }
}

internal fun conferenceMediaSnapshot(
    participants: List<ConferenceParticipant>,
    videoTracks: List<ConferenceVideoTrackHandle>,
): ConferenceMediaSnapshot = ConferenceMediaSnapshot(
    participants = participants.distinctBy { it.identity },
    videoTracks = videoTracks.distinctBy { it.selectionKey() },
)

/** Names a track by owner, sid and kind, so a selection survives a new handle for the same track. */
internal fun ConferenceVideoTrackHandle.selectionKey(): ConferenceTrackSelection =
    ConferenceTrackSelection(participantIdentity, trackSid, isScreenShare)

/** Conference glyphs that the shared icon sets do not hold. */
internal object ConferenceGlyphs {
    val stopScreenShare: ImageVector = Icons.AutoMirrored.Outlined.StopScreenShare
    val Minimize: ImageVector = Icons.Outlined.Minimize
    val moreVert: ImageVector = Icons.Outlined.MoreVert
    val openInNew: ImageVector = Icons.AutoMirrored.Outlined.OpenInNew
    val settings: ImageVector = Icons.Outlined.Settings
    val volumeOff: ImageVector = Icons.AutoMirrored.Outlined.VolumeOff
}
