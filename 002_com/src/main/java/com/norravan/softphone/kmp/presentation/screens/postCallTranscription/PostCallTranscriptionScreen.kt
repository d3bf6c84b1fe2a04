/*
 * Shows the transcript of a finished call. The screen reads state from a view model that Koin
 * builds from the group id, track type and call log id, then picks one of four views in a fixed
 * order: loading, error with retry, empty, or the transcript. The transcript is a lazy list with a
 * participant header at index 0 and one item per segment after it. It scrolls to the newest
 * segment when the segment count changes. A speaker name is shown only where the speaker changes,
 * and each bubble shows its start time as minutes and seconds.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasFramedPage
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasLoading
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.LkChip
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.post_call_transcription_empty
import torbeto.composeapp.generated.resources.post_call_transcription_error_retry
import torbeto.composeapp.generated.resources.post_call_transcription_loading
import torbeto.composeapp.generated.resources.post_call_transcription_screen_title
import torbeto.composeapp.generated.resources.sa_x_transcript_you
import torbeto.composeapp.generated.resources.sa_x_transcript_peer
import torbeto.composeapp.generated.resources.sa_x_transcript_turns
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Spacing in dp used both between list items and between the label, bubble and timestamp inside
 * one item.
 */
private const val BUBBLE_GAP_DP = 4

/**
 * The default view model is resolved with groupId, trackType and callLogId as its parameters, in
 * that order; callLogId defaults to an empty string but may also be passed as null.
 */
@Composable
fun PostCallTranscriptionScreen(
    navController: NavController,
    groupId: String,
    trackType: String,
    callLogId: String? = "",
    vm: PostCallTranscriptionVM =
        koinViewModel(parameters = { parametersOf(groupId, trackType, callLogId) }),
) {
    // Collection follows the lifecycle, and each new state value recomposes the screen.
    val state by vm.state.collectAsStateWithLifecycle()
    // Both fallbacks are resolved on every composition but are used only in the transcript branch
    // when a participant name is blank.
    val youFallback = stringResource(Res.string.sa_x_transcript_you)
    val peerFallback = stringResource(Res.string.sa_x_transcript_peer)

    ExtrasFramedPage(
        title = stringResource(Res.string.post_call_transcription_screen_title),
        onBack = { navController.navigateUp() },
    ) {
        // The order of branches decides what shows: loading wins over an error, and an error wins
        // over an empty list, so a state that is both loading and failed shows only the loader.
        when {
            state.isLoading -> {
                ExtrasLoading(message = stringResource(Res.string.post_call_transcription_loading))
            }

            // A null, empty or whitespace-only message counts as no error, so a message of "  "
            // falls through to the empty or transcript branches.
            !state.errorMessage.isNullOrBlank() -> {
                // The state's message is shown as the subtitle, and the action button calls the
                // view model's retry.
                EmptyState(
                    icon = Icons.Rounded.Warning,
                    title = stringResource(Res.string.cd_error),
                    subtitle = state.errorMessage,
                    actionLabel = stringResource(Res.string.post_call_transcription_error_retry),
                    onAction = vm::retry,
                )
            }

            // Reached only when not loading and with no usable error message, so the transcript
            // branch always receives at least one segment.
            state.segments.isEmpty() -> {
                EmptyState(
                    icon = Icons.Rounded.Subtitles,
                    title = stringResource(Res.string.post_call_transcription_empty),
                    subtitle = null,
                )
            }

            else -> {
                // Fall back to the localized "You"/"Peer" labels when a
                // participant name is blank.
                val localLabel = state.localParticipant.ifBlank { youFallback }
                val peerLabel = state.remoteParticipant.ifBlank { peerFallback }
                TranscriptionChatView(
                    segments = state.segments,
                    localParticipant = localLabel,
                    remoteParticipant = peerLabel,
                )
            }
        }
    }
}

/**
 * Chat-style rendering: a participant header followed by one bubble per
 * segment, each tagged with its timestamp.
 */
@Composable
private fun TranscriptionChatView(
    segments: List<TranscriptSegment>,
    localParticipant: String,
    remoteParticipant: String,
) {
    // Scroll to the end whenever the number of segments changes. The header
    // occupies index 0, so index == list size is the last segment.
    val listState = rememberLazyListState()
    // The key is the count only, so the effect restarts when segments are added or removed; a
    // change to segment text with the same count does not scroll. With 5 segments the items are 0
    // to 5 and the scroll target is 5.
    LaunchedEffect(segments.size) {
        // Without this guard an empty list would scroll to index 0, which is the header.
        if (segments.isNotEmpty()) {
            listState.animateScrollToItem(segments.size)
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Width is capped at 760 dp; on wider screens the surrounding Box keeps the column centred
        // at the top.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(max = 760.dp)
                .fillMaxWidth(),
            contentPadding = PaddingValues(
                start = 20.dp,
                top = 20.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(BUBBLE_GAP_DP.dp),
        ) {
            // The string key cannot clash with the integer keys used for segments.
            item(key = "participants") {
                ParticipantHeader(
                    localParticipant = localParticipant,
                    remoteParticipant = remoteParticipant,
                    segmentCount = segments.size,
                )
            }

            // Keys are list positions, so appended segments keep earlier keys stable, but any
            // insertion before existing segments shifts every later key.
            itemsIndexed(
                items = segments,
                key = { idx, _ -> idx },
            ) { idx, seg ->
                // Only label a bubble when the speaker differs from the
                // previous segment.
                val isLocal = seg.speaker == TranscriptSpeaker.LOCAL
                // The idx == 0 check short-circuits, so segments[-1] is never read. For speakers
                // LOCAL, LOCAL, REMOTE, labels appear on items 0 and 2.
                val showSpeaker = idx == 0 ||
                    segments[idx - 1].speaker != seg.speaker

                // Any speaker other than LOCAL gets the remote label.
                val speakerLabel = if (isLocal) localParticipant else remoteParticipant

                // Local segments align to the end edge and all others to the start edge, so the
                // two sides read like a chat.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(BUBBLE_GAP_DP.dp),
                    horizontalAlignment = if (isLocal) Alignment.End else Alignment.Start,
                ) {
                    if (showSpeaker) {
                        Text(
                            text = speakerLabel,
                            style = TypographyTokens.ds12Regular.toTextStyle(),
                            color = SuperAppTheme.colors.basicTextSecondary,
                            modifier = Modifier.padding(horizontal = 8.dp),
                        )
                    }
                    Surface(
                        color = SuperAppTheme.colors.bgSecondary,
                        shape = SuperAppTheme.shapes.radiusLg,
                    ) {
                        Text(
                            text = seg.text,
                            style = TypographyTokens.transcriptBody.toTextStyle(),
                            color = SuperAppTheme.colors.basicTextPrimary,
                            modifier = Modifier.padding(10.dp),
                        )
                    }
                    // The time shown is the segment's start, not its end.
                    Text(
                        text = formatTimestamp(seg.startMs),
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                        color = SuperAppTheme.colors.basicTextSecondary,
                        modifier = Modifier.padding(horizontal = 8.dp),
                    )
                }
            }
        }
    }
}

@Composable
private fun ParticipantHeader(
    localParticipant: String,
    remoteParticipant: String,
    segmentCount: Int,
) {
    // Two name chips, a flexible spacer and the turn count, laid out in one row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Weight with fill = false lets each chip shrink to share space with long names without
        // stretching past its content.
        LkChip(localParticipant, modifier = Modifier.weight(1f, fill = false))
        LkChip(remoteParticipant, modifier = Modifier.weight(1f, fill = false))
        // This filled weight takes all remaining width and pushes the count text to the end edge.
        Box(modifier = Modifier.weight(1f))
        // The count is the number of segments, not the number of speaker changes.
        Text(
            text = stringResource(Res.string.sa_x_transcript_turns, segmentCount),
            color = SuperAppTheme.colors.basicTextSecondary,
            maxLines = 1,
            style = TypographyTokens.ds12Regular.toTextStyle(),
        )
    }
}

/**
 * Integer division drops milliseconds, and minutes never roll into hours: 125400 ms gives 125 s
 * and "2:05", and 3723000 ms gives "62:03".
 */
private fun formatTimestamp(ms: Long): String {
    val totalSeconds = ms / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}
