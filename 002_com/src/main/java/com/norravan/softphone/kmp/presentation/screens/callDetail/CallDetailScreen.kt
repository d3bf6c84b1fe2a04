/*
 * Shows one call's recordings and transcript, either as a full-screen page or as a pane opened in
 * place. Both entry points get a CallDetailVM from Koin, collect its state only while the
 * lifecycle is active, and hand that state to the shared CallDetailBody. The page stores the track
 * filter toggle itself in saveable state, while the pane takes it from its caller. The page shows
 * a loader until the VM supplies a group, whereas the pane is given its group directly. The body
 * then picks which recording card and transcription section to draw from the group's files and the
 * state's flags.
 */
package com.norravan.softphone.kmp.presentation.screens.callDetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingGroup
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasCard
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasFramedPage
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasLoading
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasReadableColumn
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasSectionTitle
import com.norravan.softphone.kmp.presentation.screens.callRecordings.ExtrasTranscriptBubble
import com.norravan.softphone.kmp.presentation.screens.callRecordings.RecordingTrackActions
import com.norravan.softphone.kmp.presentation.screens.callRecordings.RecordingTrackBlock
import com.norravan.softphone.kmp.presentation.screens.callRecordings.TracksFilter
import com.norravan.softphone.kmp.presentation.screens.callRecordings.formatPlayerTime
import com.norravan.softphone.kmp.presentation.screens.callRecordings.recordingDateLabel
import com.norravan.softphone.kmp.presentation.screens.callRecordings.recordingGroupTitle
import com.norravan.softphone.kmp.presentation.screens.callRecordings.recordingTracks
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_detail_recording_title
import torbeto.composeapp.generated.resources.call_detail_transcribe_call
import torbeto.composeapp.generated.resources.call_detail_transcribing
import torbeto.composeapp.generated.resources.call_detail_transcription_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Full-screen call detail. [groupId] arrives as a nav arg and is handed to the
 * [CallDetailVM]; the remote number is the title, falling back to a shortened
 * [groupId] while it is empty.
 */
@Composable
fun CallDetailScreen(
    navController: NavController,
    groupId: String,
    vm: CallDetailVM = koinViewModel(parameters = { parametersOf(groupId) }),
) {
    // By default the flow is collected only while the lifecycle is at least STARTED, so the screen
    // stops collecting when it is in the background.
    val state by vm.state.collectAsStateWithLifecycle()
    // rememberSaveable keeps the toggle across configuration changes and saved-state restoration.
    // It starts false on first entry.
    var showAllTracks by rememberSaveable { mutableStateOf(false) }
    // Example: a 36-character groupId gives a 24-character title while the number is still empty.
    // An id of 24 characters or fewer is shown whole.
    val title = state.remoteNumber.ifEmpty { groupId.take(24) }
    ExtrasFramedPage(title = title, onBack = { navController.navigateUp() }) {
        val group = state.group
        // The group stays null until the VM loads it, so a loader fills the page until then.
        if (group == null) {
            ExtrasLoading()
        } else {
            // With a null trackActions, RecordingTrackBlock gets no actions. The heading is
            // dropped because the frame's title already names the call.
            CallDetailBody(
                group = group,
                state = state,
                showAllTracks = showAllTracks,
                onShowAllTracksChange = { showAllTracks = it },
                onTranscribe = vm::startTranscription,
                trackActions = null,
                showHeading = false,
            )
        }
    }
}

/**
 * A row's full call detail opened in place as a detail pane. A new
 * [CallDetailVM] is built per [group] (keyed by callId) so selecting another
 * row reloads the pane.
 */
@Composable
fun CallDetailPane(
    group: CallRecordingGroup,
    showAllTracks: Boolean,
    onShowAllTracksChange: (Boolean) -> Unit,
    trackActions: RecordingTrackActions,
) {
    // The key includes callId, so each selected call gets its own ViewModel in the store. Without
    // the key, the first VM created in this owner would be reused for later rows.
    val vm: CallDetailVM = koinViewModel(
        key = "call_detail_${group.callId}",
        parameters = { parametersOf(group.callId) },
    )
    // The pane keeps its own collected state, while the group that is drawn comes from the caller.
    val state by vm.state.collectAsStateWithLifecycle()
    // The pane renders the passed group at once and never shows a loading state, unlike the
    // full-screen page.
    CallDetailBody(
        group = group,
        state = state,
        showAllTracks = showAllTracks,
        onShowAllTracksChange = onShowAllTracksChange,
        onTranscribe = vm::startTranscription,
        trackActions = trackActions,
        showHeading = true,
    )
}

/**
 * The detail body shared by the full-screen [CallDetailScreen] page and the
 * [CallDetailPane]. The caller owns the track filter state; [showHeading]
 * adds the title and date heading on top.
 */
@Composable
private fun CallDetailBody(
    group: CallRecordingGroup,
    state: CallDetailVMState,
    showAllTracks: Boolean,
    onShowAllTracksChange: (Boolean) -> Unit,
    onTranscribe: () -> Unit,
    trackActions: RecordingTrackActions?,
    showHeading: Boolean,
) {
    val c = SuperAppTheme.colors
    // The track list is computed on every recomposition, even when the recording card below is not
    // shown.
    val tracks = recordingTracks(group, showAllTracks)
    ExtrasReadableColumn {
        // The heading's title and date come from the group rather than from VM state.
        if (showHeading) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = recordingGroupTitle(group),
                    style = TypographyTokens.ds20Medium.toTextStyle(),
                    color = c.basicTextPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = recordingDateLabel(group.timestamp),
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = c.basicTextSecondary,
                )
            }
        }

        // The card appears if at least one of the three files exists. With all three null, neither
        // the card nor the filter is shown.
        if (group.localFile != null || group.remoteFile != null ||
            group.mixedFile != null
        ) {
            ExtrasCard {
                Text(
                    text = stringResource(Res.string.call_detail_recording_title),
                    style = TypographyTokens.ds16Medium.toTextStyle(),
                    color = c.basicTextPrimary,
                )
                // Flipping the filter calls back to the owner of showAllTracks, which then changes
                // the tracks list above.
                TracksFilter(showAllTracks, onShowAllTracksChange)
                // A rule goes only between tracks, so n tracks get n−1 dividers and a single track
                // gets none.
                tracks.forEachIndexed { index, track ->
                    if (index > 0) {
                        ProfileRule(divider = ProfileRowDivider.List)
                    }
                    RecordingTrackBlock(track, trackActions)
                }
            }
        }

        // When transcription is disabled, this whole section, including the transcribe button, is
        // left out.
        if (state.isTranscriptionEnabled) {
            val transcript = state.transcript
            when {
                // This branch is checked first, so the spinner replaces an existing transcript
                // while a new transcription runs.
                state.isTranscribing -> {
                    ExtrasCard(horizontalAlignment = Alignment.CenterHorizontally) {
                        Spinner()
                        Text(
                            text = stringResource(
                                Res.string.call_detail_transcribing,
                            ),
                            style = TypographyTokens.ds14Regular.toTextStyle(),
                            color = c.basicTextSecondary,
                        )
                    }
                }

                // A transcript with an empty segment list falls through to the button, just as a
                // null one does.
                transcript != null && transcript.segments.isNotEmpty() -> {
                    ExtrasSectionTitle(
                        title = stringResource(
                            Res.string.call_detail_transcription_title,
                        ),
                    )
                    ExtrasCard {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // A segment counts as local only if its speaker is LOCAL, and every
                            // other speaker is drawn as remote. The time label is segment.startMs
                            // formatted with formatPlayerTime.
                            transcript.segments.forEach { segment ->
                                ExtrasTranscriptBubble(
                                    text = segment.text,
                                    isLocal = segment.speaker ==
                                        TranscriptSpeaker.LOCAL,
                                    timeLabel = segment.startMs
                                        .formatPlayerTime(),

                                )
                            }
                        }
                    }
                }

                else -> {
                    // The button is reached only when no transcription is running and there are no
                    // segments. onTranscribe is the VM's startTranscription.
                    ButtonPrimary(
                        text = stringResource(
                            Res.string.call_detail_transcribe_call,
                        ),
                        onClick = onTranscribe,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}
