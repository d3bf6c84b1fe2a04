/*
 * Turns a call-recording group into playable tracks and display text, and draws the Compose pieces
 * for a track row and a transcript bubble. recordingTracks decides which of the group's up to
 * three files become RecordingTrack values. labelRes maps each track kind to a string resource.
 * RecordingTrackBlock renders one track with its label, size, optional action icons and an
 * AudioPlayerView. recordingGroupTitle and recordingDateLabel build header text, and
 * ExtrasTranscriptBubble draws a chat-style bubble whose side, colors and tail corner follow
 * isLocal; no state is shared, each works only from its arguments.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import com.norravan.superapp.designsystem.kitBubbleOutgoing
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_recordings_action_delete
import torbeto.composeapp.generated.resources.call_recordings_action_share
import torbeto.composeapp.generated.resources.call_recordings_action_transcribe
import torbeto.composeapp.generated.resources.call_recordings_local
import torbeto.composeapp.generated.resources.call_recordings_mixed
import torbeto.composeapp.generated.resources.call_recordings_remote

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Upper bound for a transcript bubble's width; shorter text keeps its own narrower width.
 */
private const val BUBBLE_MAX_WIDTH_DP = 520
/**
 * Radius of the bottom corner on the speaker's side, smaller than the 16 dp of the other three
 * corners, which gives the bubble its tail look.
 */
private const val BUBBLE_TAIL_DP = 4

/**
 * Missing files are skipped, so with showAllTracks the list holds zero to three tracks in the
 * fixed order local, remote, mixed. Otherwise it holds at most one; e.g. a group with only local
 * and remote files yields just the local track. A group with no files gives an empty list.
 */
internal fun recordingTracks(
    group: CallRecordingGroup,
    showAllTracks: Boolean,
): List<RecordingTrack> {
    val local = group.localFile?.let { RecordingTrack(RecordingTrackKind.LOCAL, it) }
    val remote = group.remoteFile?.let { RecordingTrack(RecordingTrackKind.REMOTE, it) }
    val mixed = group.mixedFile?.let { RecordingTrack(RecordingTrackKind.MIXED, it) }
    return if (showAllTracks) {
        listOfNotNull(local, remote, mixed)
    } else {
        // Single track only: prefer mixed, then local, then remote.
        listOfNotNull(mixed ?: local ?: remote)
    }
}

/**
 * The when covers every kind with no else branch, so adding a RecordingTrackKind value stops this
 * from compiling until a label is given for it.
 */
internal fun RecordingTrackKind.labelRes(): StringResource = when (this) {
    RecordingTrackKind.LOCAL -> Res.string.call_recordings_local
    RecordingTrackKind.REMOTE -> Res.string.call_recordings_remote
    RecordingTrackKind.MIXED -> Res.string.call_recordings_mixed
}

/**
 * Both numbers must be non-empty and neither may be the "?" placeholder; e.g. local "101" with
 * remote "?" falls back to the call id, cut to its first 24 characters.
 */
internal fun recordingGroupTitle(group: CallRecordingGroup): String {
    val local = group.localNumber
    val remote = group.remoteNumber
    return if (local.isNotEmpty() && remote.isNotEmpty() && local != "?" && remote != "?") {
        "$local → $remote"
    } else {
        group.callId.take(24)
    }
}

/**
 * Converts epoch milliseconds in the device's current time zone and zero-pads day, month, hour and
 * minute but not the year. E.g. day 5, month 3, hour 9, minute 7 gives "05.03.<year>  09:07", with
 * two spaces before the time.
 */
internal fun recordingDateLabel(timestamp: Long): String {
    val local = Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.currentSystemDefault())
    val day = local.date.dayOfMonth.toString().padStart(2, '0')
    val month = local.monthNumber.toString().padStart(2, '0')
    val year = local.year
    val hour = local.hour.toString().padStart(2, '0')
    val minute = local.minute.toString().padStart(2, '0')
    return "$day.$month.$year  $hour:$minute"
}

/**
 * Stacks a header row (kind label, file size, optional action icons) above an audio player, 8 dp
 * apart. A null actions shows no icons; a null callback hides only its own icon. Each callback is
 * handed this track's file.
 */
@Composable
internal fun RecordingTrackBlock(
    track: RecordingTrack,
    actions: RecordingTrackActions?,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val file = track.file
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label column the leftover width so the icons stay at the row's
            // end, and the one-line label ellipsizes instead of pushing them out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(track.kind.labelRes()),
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    color = colors.basicTextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = file.sizeFormatted,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                )
            }
            // Icons appear in the order transcribe, share, delete, each only when its callback is
            // set.
            actions?.onTranscribe?.let { onTranscribe ->
                ExtrasIconAction(
                    icon = Icons.Rounded.Subtitles,
                    contentDescription = stringResource(Res.string.call_recordings_action_transcribe),
                    onClick = { onTranscribe(file) },
                    tint = colors.buttonTextAccent,
                )
            }
            actions?.onShare?.let { onShare ->
                ExtrasIconAction(
                    icon = Icons.Rounded.Share,
                    contentDescription = stringResource(Res.string.call_recordings_action_share),
                    onClick = { onShare(file) },
                )
            }
            actions?.onDelete?.let { onDelete ->
                ExtrasIconAction(
                    icon = SoftphoneIcons.Delete,
                    contentDescription = stringResource(Res.string.call_recordings_action_delete),
                    onClick = { onDelete(file) },
                    tint = colors.accentErrorPrimary,
                )
            }
        }
        // The player is given only the file path, so playback depends on that path being readable.
        AudioPlayerView(filePath = file.path)
    }
}

/**
 * Local speech is placed at the end with the outgoing bubble color; other speech goes at the start
 * on the secondary background. The optional speaker label sits above the bubble, and the optional
 * time label sits inside it under the text, on the same side.
 */
@Composable
internal fun ExtrasTranscriptBubble(
    text: String,
    isLocal: Boolean,
    timeLabel: String?,
    modifier: Modifier = Modifier,
    speakerLabel: String? = null,
) {
    val colors = SuperAppTheme.colors
    val corner = 16.dp
    val tail = BUBBLE_TAIL_DP.dp
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = if (isLocal) Alignment.End else Alignment.Start,
    ) {
        speakerLabel?.let { label ->
            Text(
                text = label,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                style = TypographyTokens.ds12Medium.toTextStyle(),
                color = if (isLocal) colors.buttonTextAccent else colors.basicTextSecondary,
            )
        }
        // Modifier order matters here: clip comes before background so the color fills only the
        // rounded shape, and padding comes last so it insets the text inside the colored area.
        Column(
            modifier = Modifier
                .widthIn(max = BUBBLE_MAX_WIDTH_DP.dp)
                // The small "tail" corner sits on the speaker's side at the bottom.
                .clip(
                    RoundedCornerShape(
                        topStart = corner,
                        topEnd = corner,
                        bottomStart = if (isLocal) corner else tail,
                        bottomEnd = if (isLocal) tail else corner,
                    ),
                )
                .background(if (isLocal) SuperAppTheme.kitBubbleOutgoing else SuperAppTheme.kitBackgroundSecondary)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            Text(
                text = text,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = colors.basicTextPrimary,
            )
            // A null timeLabel drops the row entirely, so the bubble holds only the text.
            if (timeLabel != null) {
                Text(
                    text = timeLabel,
                    modifier = Modifier
                        .align(if (isLocal) Alignment.End else Alignment.Start)
                        .padding(top = 4.dp),
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                )
            }
        }
    }
}
