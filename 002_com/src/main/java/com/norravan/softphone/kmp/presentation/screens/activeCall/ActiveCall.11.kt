package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.components.AudioRouteUi
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_live_transcription
import torbeto.composeapp.generated.resources.cd_live_translation
import torbeto.composeapp.generated.resources.sa_sp_call_dtmf
import torbeto.composeapp.generated.resources.sa_sp_call_hold
import torbeto.composeapp.generated.resources.sa_sp_call_mic
import torbeto.composeapp.generated.resources.sa_sp_call_speaker
import org.jetbrains.compose.resources.stringResource

// In-call action buttons: mute, hold/switch, DTMF, audio route and, when enabled,
// live transcription and live translation.
@Composable
private fun ActiveCallActionButtons(
    isMuted: Boolean,
    viewModel: ActiveCallVM,
    isOnHold: Boolean,
    isMultipleLines: Boolean,
    currentRoute: AudioRouteUi,
    openSheet: MutableState<ActiveCallSheet>,
    isRealtimeTranscriptionEnabled: State<Boolean>,
    isLiveTranscriptionActive: State<Boolean>,
    isRealtimeTranslationEnabled: State<Boolean>,
    isTranslationActive: State<Boolean>
) {
    // The lambda is keyed only on viewModel because it reads no other state; the mute flag itself
    // flips inside the view model.
    CallActionButton(
        icon = if (isMuted) SoftphoneIcons.micOff else SoftphoneIcons.mic,
        label = stringResource(Res.string.sa_sp_call_mic),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember(viewModel) {
            { viewModel.obtainEvent(ActiveCallVMEvent.ToggleMuteCall) }
        },
        selected = isMuted,
        contentDescription = stringResource(Res.string.sa_sp_call_mic)
    )
    // The click lambda is keyed on isMultipleLines and isOnHold as well as viewModel, so it is
    // rebuilt when they change and never sends an event chosen from stale values. The button shows
    // as selected only for a held single line, not while switching between several lines.
    CallActionButton(
        icon = if (isOnHold) SoftphoneIcons.playArrow else SoftphoneIcons.pause,
        label = stringResource(Res.string.sa_sp_call_hold),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember(isMultipleLines, viewModel, isOnHold) {
            {
                // With several lines the button switches between calls instead of holding.
                if (isMultipleLines) {
                    viewModel.obtainEvent(ActiveCallVMEvent.ChangeCall)
                } else if (isOnHold) {
                    viewModel.obtainEvent(ActiveCallVMEvent.ResumeCall)
                } else {
                    viewModel.obtainEvent(ActiveCallVMEvent.PauseCall)
                }
            }
        },
        selected = isOnHold && !isMultipleLines,
        contentDescription = stringResource(Res.string.sa_sp_call_hold)
    )
    CallActionButton(
        icon = SoftphoneIcons.dialpad,
        label = stringResource(Res.string.sa_sp_call_dtmf),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember {
            { openSheet.value = ActiveCallSheet.DTMF }
        },
        contentDescription = stringResource(Res.string.sa_sp_call_dtmf)
    )
    // On desktop this button is never shown as selected, even when the route is SPEAKER.
    CallActionButton(
        icon = SoftphoneIcons.volumeUp,
        label = stringResource(Res.string.sa_sp_call_speaker),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember(viewModel) {
            {
                // The device list is refreshed every time the route sheet is opened, before the
                // sheet is shown.
                viewModel.refreshAudioDevices()
                openSheet.value = ActiveCallSheet.AUDIO_ROUTES
            }
        },
        selected = !isDesktop() && currentRoute == AudioRouteUi.SPEAKER,
        contentDescription = stringResource(Res.string.sa_sp_call_speaker)
    )
    // Reading .value here during composition makes the button appear or disappear as soon as the
    // flag changes.
    if (isRealtimeTranscriptionEnabled.value) {
        CallActionButton(
            icon = Icons.Rounded.Subtitles,
            label = stringResource(Res.string.cd_live_transcription),
            style = CallActionButtonStyle.NEUTRAL,
            onClick = remember(viewModel) {
                {
                    // One tap both toggles transcription and opens its sheet, so a tap that turns
                    // it off still opens the sheet.
                    viewModel.obtainEvent(ActiveCallVMEvent.ToggleLiveTranscription)
                    openSheet.value = ActiveCallSheet.LIVE_TRANSCRIPTION
                }
            },
            selected = isLiveTranscriptionActive.value,
            contentDescription = stringResource(Res.string.cd_live_transcription)
        )
    }
    if (isRealtimeTranslationEnabled.value) {
        CallActionButton(
            icon = Icons.Rounded.Language,
            label = stringResource(Res.string.cd_live_translation),
            style = CallActionButtonStyle.NEUTRAL,
            onClick = remember(viewModel) {
                {
                    // Like transcription, this toggles translation and opens its sheet on every
                    // tap.
                    viewModel.obtainEvent(ActiveCallVMEvent.ToggleTranslation)
                    openSheet.value = ActiveCallSheet.TRANSLATION
                }
            },
            selected = isTranslationActive.value,
            contentDescription = stringResource(Res.string.cd_live_translation)
        )
    }
}

/**
 * The label comes from the caller; the DECLINE style sets this button apart from the neutral
 * in-call actions.
 */
@Composable
private fun HangupButton(
    hangupLabel: String,
    viewModel: ActiveCallVM
) {
    CallActionButton(
        icon = SoftphoneIcons.callEnd,
        label = hangupLabel,
        style = CallActionButtonStyle.DECLINE,
        onClick = remember(viewModel) {
            { viewModel.obtainEvent(ActiveCallVMEvent.TerminateCall) }
        }
    )
}
