/*
 * Renders the in-call screen. ActiveCall applies the theme, and ActiveCallContent collects the
 * call, audio and realtime-text flows from ActiveCallVM. From them it derives the phase label, the
 * audio routes and the desktop menu, then hands these to the hero scaffold and its control
 * buttons. Buttons and the menu either send ActiveCallVMEvent values or write to one shared
 * MutableState that holds the open sheet. ActiveCallSheetContent reads that state to show the DTMF
 * keypad, the audio routes, or the transcription and translation panels, and the shown close paths
 * write null back to it. A one-second loop keyed by call id keeps the elapsed time current.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.focusable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadKeyboardActions
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadMode
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SuperAppDialPad
import com.norravan.superapp.designsystem.components.AudioRoutePicker
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_title
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_inactive
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_waiting
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_server_error
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_start_hint
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_active
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_paused
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_title
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_inactive
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_waiting
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_server_error
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_start_hint
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_active
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_paused
import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.superapp.designsystem.SuperAppTheme
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.model.sip.AudioUnitCompatibilities
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.LocalIsInPictureInPictureMode
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneMenuItem
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPad.SaveContactDialog
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.toOutgoingCallFailureMessage
import com.norravan.softphone.kmp.utils.currentTimeMillis
import com.norravan.superapp.designsystem.components.AudioRouteUi
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_log_context_add_contact
import torbeto.composeapp.generated.resources.call_log_context_copy_number
import torbeto.composeapp.generated.resources.call_on_hold
import torbeto.composeapp.generated.resources.call_resume_call
import torbeto.composeapp.generated.resources.call_switching
import torbeto.composeapp.generated.resources.sa_sp_action_copy_name
import torbeto.composeapp.generated.resources.sa_sp_call_connected
import torbeto.composeapp.generated.resources.sa_sp_call_ended
import torbeto.composeapp.generated.resources.sa_sp_call_held
import torbeto.composeapp.generated.resources.unknown_number
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.call_backspace
import torbeto.composeapp.generated.resources.sa_sp_dialpad_backspace
import org.jetbrains.compose.resources.painterResource
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVM
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVMEvent
import androidx.compose.foundation.layout.Column
import torbeto.composeapp.generated.resources.sa_sp_rt_languages_title
import torbeto.composeapp.generated.resources.sa_sp_rt_my_language
import torbeto.composeapp.generated.resources.sa_sp_rt_peer_language
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.app.Languages
import torbeto.composeapp.generated.resources.sa_sp_rt_auto
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import torbeto.composeapp.generated.resources.sa_sp_call_hangup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Subtitles
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import torbeto.composeapp.generated.resources.cd_live_transcription
import torbeto.composeapp.generated.resources.cd_live_translation
import torbeto.composeapp.generated.resources.sa_sp_call_dtmf
import torbeto.composeapp.generated.resources.sa_sp_call_hold
import torbeto.composeapp.generated.resources.sa_sp_call_mic
import torbeto.composeapp.generated.resources.sa_sp_call_speaker
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.semantics.Role
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettingsVMState
import com.norravan.superapp.designsystem.SuperAppColors
import torbeto.composeapp.generated.resources.sa_sp_ic_backspace

private const val MS_IN_SECOND = 1_000
private const val TICK_SECONDS = 1

private const val LANG_AUTO = "auto"
private const val DTMF_TONES = "0123456789*#"
private const val DTMF_ROW_MIN_HEIGHT_DP = 56
private const val DTMF_ACTION_DP = 40

/**
 * Entry point. It takes ActiveCallVM from Koin's view-model scope unless a caller passes one, and
 * renders the content inside SuperAppTheme using the dark-theme flag from the composition.
 */
@Composable
fun ActiveCall(viewModel: ActiveCallVM = koinViewModel()) {
    SuperAppTheme(darkTheme = LocalIsDarkTheme.current) {
        ActiveCallContent(viewModel)
    }
}

/**
 * Owns the screen's local UI state: the open sheet, the save-contact dialog flags and the elapsed
 * seconds. It turns the view-model flows into plain values. Children receive the MutableState
 * holders rather than callbacks, so they can open and close sheets and the dialog by writing to
 * them directly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActiveCallContent(viewModel: ActiveCallVM) {
    // Injected here rather than taken from the view model, and used only by the save-contact
    // dialog's save path.
    val saveContactUseCase: SaveContactUseCase = koinInject()
    val clipboardManager = LocalClipboardManager.current

    // Each flow is collected with the lifecycle, so collection pauses while the screen is below
    // STARTED and the last collected value stays on screen.
    val availableAudioUnits by viewModel.audioUnits.collectAsStateWithLifecycle()
    val currentCall by viewModel.currentCall.collectAsStateWithLifecycle()
    val activeCalls by viewModel.activeCalls.collectAsStateWithLifecycle()
    val isSwitching by viewModel.isSwitching.collectAsStateWithLifecycle()
    val translationSegments by viewModel.translationSegments.collectAsStateWithLifecycle()
    val isTranslationActive by viewModel.isTranslationActive.collectAsStateWithLifecycle()
    val translationConnectionState by viewModel.translationConnectionState.collectAsStateWithLifecycle()
    val translationError by viewModel.translationError.collectAsStateWithLifecycle()
    val liveTranscriptionSegments by viewModel.liveTranscriptionSegments.collectAsStateWithLifecycle()
    val isLiveTranscriptionActive by viewModel.isLiveTranscriptionActive.collectAsStateWithLifecycle()
    val liveTranscriptionConnectionState by viewModel.liveTranscriptionConnectionState.collectAsStateWithLifecycle()
    val liveTranscriptionError by viewModel.liveTranscriptionError.collectAsStateWithLifecycle()

    // The two feature flags decide whether the transcription and translation buttons exist at all.
    // The two language values feed the translation sheet's chip rows.
    val isRealtimeTranslationEnabled by viewModel.isRealtimeTranslationEnabled.collectAsStateWithLifecycle()
    val isRealtimeTranscriptionEnabled by viewModel.isRealtimeTranscriptionEnabled.collectAsStateWithLifecycle()
    val translationLocalLanguage by viewModel.translationLocalLanguage.collectAsStateWithLifecycle()
    val translationRemoteLanguage by viewModel.translationRemoteLanguage.collectAsStateWithLifecycle()

    // This scope is cancelled when ActiveCallContent leaves composition. That also cancels pending
    // sheet-hide and contact-save coroutines launched from it.
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded makes the sheet open fully, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Only units that can play audio are route candidates, so a unit whose capability is neither
    // PLAY nor ALL is dropped. Keyed on the unit set, so the filter reruns only when the devices
    // change.
    val outputUnits = remember(availableAudioUnits) {
        availableAudioUnits.filter {
            it.capability == AudioUnitCompatibilities.PLAY || it.capability == AudioUnitCompatibilities.ALL
        }
    }
    // Several units can map to the same route, for example two units that both map to SPEAKER.
    // distinct keeps one entry per route. Units for which toAudioRouteUi returns null are never
    // offered.
    val routes = remember(outputUnits) {
        outputUnits.mapNotNull { it.toAudioRouteUi() }.distinct()
    }
    // Recomputed on every recomposition. It falls back to EARPIECE when no output unit is current,
    // or when the current one has no route mapping.
    val currentRoute = outputUnits.firstOrNull { it.isCurrent }?.toAudioRouteUi() ?: AudioRouteUi.EARPIECE

    // Kept as a holder object as well as a delegate. The holder itself is passed to the buttons
    // and sheet content, which write a sheet value to open and null to close.
    val openSheetState = remember { mutableStateOf<ActiveCallSheet?>(null) }
    var openSheet by openSheetState
    // Same pattern for the dialog flag. The save coroutine receives this holder together with the
    // saving flag.
    val showSaveContactDialogState = remember { mutableStateOf(false) }
    var showSaveContactDialog by showSaveContactDialogState
    // Read-only delegate here. The holder is written only through the path started by
    // saveContactFromDialog.
    val isSavingContactState = remember { mutableStateOf(false) }
    val isSavingContact by isSavingContactState
    // Keyed by call id, so switching to another call resets the counter to 0. The saved value
    // survives configuration changes within the same call.
    var elapsedSeconds by rememberSaveable(currentCall?.callId) { mutableIntStateOf(0) }
    val unknownNumber = stringResource(Res.string.unknown_number)
    // Empty when there is no current call. That empty value keeps both the save dialog and the
    // desktop menu from appearing.
    val rawPhoneNumber = currentCall?.remoteUsername.orEmpty()

    // The dialog needs a non-blank number. While a save is in progress the dismiss lambda ignores
    // the request, so the dialog cannot be closed mid-save.
    if (showSaveContactDialog && rawPhoneNumber.isNotBlank()) {
        SaveContactDialog(
            rawPhoneNumber,
            isSavingContact,
            { if (!isSavingContact) showSaveContactDialog = false },
            { firstName, lastName, phone, destination ->
                saveContactFromDialog(
                    scope,
                    saveContactUseCase,
                    isSavingContactState,
                    showSaveContactDialogState,
                    firstName,
                    lastName,
                    phone,
                    destination,
                )
            },
        )
    }

    // Closes the transcript or translation sheet once its realtime feature is turned off.
    LaunchedEffect(isRealtimeTranscriptionEnabled, isRealtimeTranslationEnabled, openSheet) {
        // The effect is keyed on openSheet as well, so a sheet opened after its feature is already
        // off is closed on the very next run.
        if (!isRealtimeTranscriptionEnabled && openSheet == ActiveCallSheet.LIVE_TRANSCRIPTION) {
            openSheet = null
        }
        if (!isRealtimeTranslationEnabled && openSheet == ActiveCallSheet.TRANSLATION) {
            openSheet = null
        }
    }

    // Updates the elapsed call time from the call's start time once per second.
    LaunchedEffect(currentCall?.callId, currentCall?.startTime) {
        // Runs until the effect is cancelled. That happens when the call id or start time changes,
        // or when the screen leaves composition.
        while (true) {
            val startedAt = currentCall?.startTime
            // A start time of 1 ms or less counts as not yet started and leaves the counter as it
            // is. Example: started at 10_000 ms, now 73_500 ms gives 63_500 / 1000 = 63 seconds. A
            // clock behind the start time gives a negative result, which is raised to 0.
            if (startedAt != null && startedAt > 1L) {
                elapsedSeconds = ((currentTimeMillis() - startedAt) / 1000).toInt().coerceAtLeast(0)
            }
            // The start time is read again on each tick and the value is recomputed from the clock
            // rather than incremented, so a late tick does not make the counter drift.
            delay(1.seconds)
        }
    }

    // The display name wins over the username. safeForDisplay receives the unknown-number text as
    // its fallback for this sheet title.
    val remoteDisplayName = currentCall?.remoteDisplayName ?: currentCall?.remoteUsername
    val remoteName = remoteDisplayName.safeForDisplay(unknownNumber)

    // Copied into a local val so the non-null smart cast holds inside the sheet lambda.
    val sheet = openSheet
    // In picture-in-picture mode the sheet is not composed, but openSheet keeps its value. The
    // sheet therefore appears again when the window leaves that mode.
    if (sheet != null && !LocalIsInPictureInPictureMode.current) {
        // Swiping down or tapping outside clears openSheet, which removes the sheet from
        // composition.
        ModalBottomSheet(
            onDismissRequest = {
                openSheet = null
            },
            sheetState = sheetState,
            containerColor = SuperAppTheme.colors.background,
        ) {
            // Every value is passed down already collected, so the sheet content does not collect
            // flows itself. The only exception is the desktop route sheet, which has its own view
            // model.
            ActiveCallSheetContent(
                sheet,
                viewModel,
                scope,
                sheetState,
                routes,
                currentRoute,
                outputUnits,
                remoteName,
                openSheetState,
                liveTranscriptionSegments,
                liveTranscriptionConnectionState,
                liveTranscriptionError,
                translationLocalLanguage,
                translationRemoteLanguage,
                translationSegments,
                translationConnectionState,
                translationError,
            )
        }
    }

    val call = currentCall
    // The first active call whose id differs from the current one. It is null when the current
    // call is the only entry.
    val heldCall = activeCalls.firstOrNull { it.callId != call?.callId }
    // True only for exactly two calls. With one call, or with three, the hold button holds or
    // resumes instead of switching.
    val isMultipleLines = activeCalls.size == 2
    // Only PAUSED counts as on hold. A missing call reads as neither held nor muted.
    val isOnHold = call?.state == SipCallStates.PAUSED
    val isMuted = call?.isMicrophoneMuted ?: false

    // activeCallPhaseOf maps the state, or null when there is no call, to one of the four phases
    // handled below, each with its own label.
    val phase = activeCallPhaseOf(call?.state)
    val phaseLabel = when (phase) {
        ActiveCallPhase.HELD -> stringResource(Res.string.sa_sp_call_held)
        ActiveCallPhase.ENDED -> stringResource(Res.string.sa_sp_call_ended)
        // The failure text comes from the call's reason, with UNKNOWN used when no reason is set.
        ActiveCallPhase.FAILED -> stringResource((call?.reason ?: Reasons.UNKNOWN).toOutgoingCallFailureMessage())
        // Example: at 75 elapsed seconds the label is the connected text, a middle dot, then
        // whatever formatCallHeroElapsed(75) returns.
        ActiveCallPhase.CONNECTED ->
            stringResource(Res.string.sa_sp_call_connected) + " · " + formatCallHeroElapsed(elapsedSeconds)
    }

    val copyLabel = stringResource(Res.string.call_log_context_copy_number)
    val addContactLabel = stringResource(Res.string.call_log_context_add_contact)
    val copyNameLabel = stringResource(Res.string.sa_sp_action_copy_name)
    // Only offered when the display name adds something beyond the number itself.
    val peerName = call?.remoteDisplayName?.takeIf { it.isNotBlank() && it != rawPhoneNumber }

    // The menu exists only on desktop with a known number. listOfNotNull drops the copy-name entry
    // when peerName is null, leaving two or three items in the order copy number, copy name, add
    // contact.
    val menuItems = if (isDesktop() && rawPhoneNumber.isNotBlank()) {
        listOfNotNull(
            SoftphoneMenuItem(
                copyLabel,
                { clipboardManager.setText(AnnotatedString(rawPhoneNumber)) },
                SoftphoneIcons.ContentCopy,
            ),
            peerName?.let { name ->
                SoftphoneMenuItem(
                    copyNameLabel,
                    { clipboardManager.setText(AnnotatedString(name)) },
                )
            },
            SoftphoneMenuItem(
                addContactLabel,
                { showSaveContactDialog = true },
                SoftphoneIcons.PersonAdd,
            ),
        )
    } else {
        // Other platforms, and calls without a number, get no menu items.
        emptyList()
    }

    // While a line switch is running, the banner shows the switching text instead of the on-hold
    // text.
    val heldStatus = if (isSwitching) {
        stringResource(Res.string.call_switching)
    } else {
        stringResource(Res.string.call_on_hold)
    }
    val resumeLabel = stringResource(Res.string.call_resume_call)

    // The surface hosts activeCallContent, which is written as a BoxScope extension so it can run
    // inside it.
    SuperAppCallSurface {
        activeCallContent(
            call,
            phase,
            unknownNumber,
            phaseLabel,
            menuItems,
            heldCall,
            heldStatus,
            resumeLabel,
            viewModel,
            isSwitching,
            isMuted,
            isOnHold,
            isMultipleLines,
            currentRoute,
            openSheetState,
            isRealtimeTranscriptionEnabled,
            isLiveTranscriptionActive,
            isRealtimeTranslationEnabled,
            isTranslationActive,
        )
    }
}

/**
 * Shows the DTMF tones typed so far on one centred line, with a backspace slot on the right. A tap
 * on backspace calls onBackspace and a long press calls onClear.
 */
@Composable
private fun DtmfToneDisplay(
    tones: String,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val backspaceLabel = stringResource(Res.string.sa_sp_dialpad_backspace)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Spacer that balances the backspace slot so the tones stay centred
        Box(modifier = Modifier.size(40.dp))
        // Start ellipsis cuts off the oldest tones, so the most recent ones stay visible when the
        // line overflows.
        Text(
            text = tones,
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
            style = TypographyTokens.medium24.toTextStyle(),
            overflow = TextOverflow.StartEllipsis,
            maxLines = 1,
        )
        // The slot keeps its 40 dp size even when empty, so the text does not shift when the first
        // tone appears.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The backspace icon is hidden while there are no tones.
            if (tones.isNotEmpty()) {
                SoftphoneTooltip(backspaceLabel) {
                    Image(
                        painter = painterResource(Res.drawable.call_backspace),
                        contentDescription = backspaceLabel,
                        modifier = Modifier.size(32.dp).combinedClickable(
                            onClick = onBackspace,
                            onLongClick = onClear,
                        ),
                        colorFilter = ColorFilter.tint(colors.white),
                    )
                }
            }
        }
    }
}

// Desktop audio routes sheet: collects the audio settings state and passes device lists
// and selection callbacks to the picker.
@Composable
private fun DesktopAudioRoutesSheet(
    onDone: () -> Unit,
    viewModel: AudioSettingsVM = koinViewModel(),
) {
    // Collected as a State object and read through value below, so each recomposition sees the
    // latest device lists.
    val stateDelegate = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so the devices are refreshed once when the sheet enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.obtainEvent(AudioSettingsVMEvent.RefreshDevices)
    }
    val s = stateDelegate.value
    // Each selection sends its event and then calls onDone, which closes the sheet. Changing both
    // the input and the output therefore takes two openings.
    DesktopAudioDevicePicker(
        outputDevices = s.outputDevices,
        selectedOutputId = s.selectedOutputDeviceId,
        inputDevices = s.inputDevices,
        selectedInputId = s.selectedInputDeviceId,
        onSelectOutput = { id -> viewModel.obtainEvent(AudioSettingsVMEvent.SelectOutputDevice(id)); onDone() },
        onSelectInput = { id -> viewModel.obtainEvent(AudioSettingsVMEvent.SelectInputDevice(id)); onDone() },
    )
}

// Lays out the title, the local and remote language labels and their chip rows.
@Composable
private fun TranslationLanguageSelectorSection(
    localLanguage: String,
    remoteLanguage: String,
    onLocalLanguageSelected: (String) -> Unit,
    onRemoteLanguageSelected: (String) -> Unit
) {
    val colors = SuperAppTheme.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            text = stringResource(Res.string.sa_sp_rt_languages_title),
            color = colors.textPrimary,
            style = TypographyTokens.medium16.toTextStyle()
        )

        Text(
            text = stringResource(Res.string.sa_sp_rt_my_language),
            color = colors.textPrimary,
            style = TypographyTokens.medium14.toTextStyle(),
            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
        )

        // The local row offers Auto in addition to the fixed languages.
        LanguageChipRow(
            selected = localLanguage,
            showAuto = true,
            onSelect = onLocalLanguageSelected
        )

        Text(
            text = stringResource(Res.string.sa_sp_rt_peer_language),
            color = colors.textPrimary,
            style = TypographyTokens.medium14.toTextStyle(),
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
        )

        // The peer row has no Auto chip, so the peer language can only be one of the listed
        // languages.
        LanguageChipRow(
            selected = remoteLanguage,
            showAuto = false,
            onSelect = onRemoteLanguageSelected
        )
    }
}

/**
 * Builds a horizontally scrollable row with one chip per Languages entry, in enum order,
 * optionally preceded by Auto. A chip is selected only on an exact code match.
 */
@Composable
private fun LanguageChipRow(
    selected: String,
    showAuto: Boolean,
    onSelect: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Auto counts as selected for "auto" or for a blank value, so an unset local language
        // shows Auto as chosen. Picking it reports "auto".
        if (showAuto) {
            LanguageChip(
                label = stringResource(Res.string.sa_sp_rt_auto),
                isSelected = selected == "auto" || selected.isBlank(),
                onClick = { onSelect("auto") },
            )
        }
        Languages.entries.forEach { lang ->
            LanguageChip(
                label = lang.localName,
                isSelected = selected == lang.code,
                onClick = { onSelect(lang.code) },
            )
        }
    }
}

/**
 * A pill chip, since 50 percent corners fully round it. A selected chip switches to the primary
 * container and content colours.
 */
@Composable
private fun LanguageChip(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(50)
    // Clip comes before background and clickable, so both the fill and the click indication follow
    // the pill shape. The padding after clickable makes the touch area include the space around
    // the text. A selected chip keeps its 1 dp border, only made transparent, so its size does not
    // change between states.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(
                if (isSelected) colors.buttonPrimaryContainer else colors.chipContainer,
            )
            .border(
                width = 1.dp,
                color = if (isSelected) Color.Transparent else colors.divider,
                shape = shape,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            style = TypographyTokens.medium12.toTextStyle(),
            color = if (isSelected) colors.buttonPrimaryContent else colors.chipContent,
        )
    }
}

// Content hosted by ActiveCall.
@Composable
@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
private fun activeCallBody(viewModel: ActiveCallVM) {
    ActiveCallContent(viewModel)
}

private fun State<Set<AudioUnit>>.availableAudioUnits(): Set<AudioUnit> {
    return value
}

private fun State<SipCall?>.currentCall(): SipCall? {
    return value
}

private fun State<List<SipCall>>.activeCalls(): List<SipCall> {
    return value
}

private fun State<Boolean>.isSwitching(): Boolean {
    return value
}

private fun State<List<TranscriptSegment>>.translationSegments(): List<TranscriptSegment> {
    return value
}

private fun State<Boolean>.isTranslationActive(): Boolean {
    return value
}

private fun State<RealtimeTranslationManager.ConnectionState>.translationConnectionState(): RealtimeTranslationManager.ConnectionState {
    return value
}

private fun State<String?>.translationError(): String? {
    return value
}

private fun State<List<TranscriptSegment>>.liveTranscriptionSegments(): List<TranscriptSegment> {
    return value
}

private fun State<Boolean>.isLiveTranscriptionActive(): Boolean {
    return value
}

private fun State<RealtimeTranslationManager.ConnectionState>.liveTranscriptionConnectionState(): RealtimeTranslationManager.ConnectionState {
    return value
}

private fun State<String?>.liveTranscriptionError(): String? {
    return value
}

private fun State<Boolean>.isRealtimeTranslationEnabled(): Boolean {
    return value
}

private fun State<Boolean>.isRealtimeTranscriptionEnabled(): Boolean {
    return value
}

private fun State<String?>.translationLocalLanguage(): String? {
    return value
}

private fun State<String?>.translationRemoteLanguage(): String? {
    return value
}

private var MutableState<ActiveCallSheet>.openSheet: ActiveCallSheet
    get() {
        return value
    }
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.showSaveContactDialog: Boolean
    get() {
        return value
    }
    set(value) {
        this.value = value
    }

private var MutableState<Boolean>.isSavingContact: Boolean
    get() {
        return value
    }
    set(value) {
        this.value = value
    }

private var MutableIntState.elapsedSeconds: Int
    get() {
        return intValue
    }
    set(value) {
        intValue = value
    }

// Saves the contact entered in the dialog without blocking the UI.
private fun saveContactFromDialog(
    coroutineScope: CoroutineScope,
    saveContactUseCase: SaveContactUseCase,
    isSavingContact: MutableState<Boolean>,
    showSaveContactDialog: MutableState<Boolean>,
    firstName: String,
    lastName: String,
    phone: String,
    destination: ContactSaveDestination,
) {
    // Launched in the screen's scope, so the save does not block composition and is cancelled if
    // the screen leaves.
    coroutineScope.launch {
        saveContact(
            saveContactUseCase = saveContactUseCase,
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            destination = destination,
            isSavingContact = isSavingContact,
            showSaveContactDialog = showSaveContactDialog
        )
    }
}

/**
 * Builds a SaveContactCoroutine from the entered values and the two state holders, then invokes
 * it, suspending until that call returns.
 */
private suspend fun saveContact(
    saveContactUseCase: SaveContactUseCase,
    firstName: String,
    lastName: String,
    phone: String,
    destination: ContactSaveDestination,
    isSavingContact: MutableState<Boolean>,
    showSaveContactDialog: MutableState<Boolean>,
) {
    SaveContactCoroutine(
        saveContactUseCase, firstName, lastName, phone, destination, isSavingContact, showSaveContactDialog,
    )()
}

/**
 * Sends a DTMF tone; characters that are not DTMF keys are ignored.
 */
private fun sendDtmf(viewModel: ActiveCallVM, tone: Char) {
    // Example: '5' and '#' are sent, while a letter typed on a hardware keyboard is dropped here.
    if (tone in "0123456789*#") {
        viewModel.obtainEvent(ActiveCallVMEvent.SendDtmf(tone))
    }
}

/**
 * Sends the character with no filtering. The on-screen DTMF pad uses this path.
 */
private fun sendDtmfKey(viewModel: ActiveCallVM, tone: Char) {
    viewModel.obtainEvent(ActiveCallVMEvent.SendDtmf(tone))
}

private fun clearSheetOnError(openSheet: MutableState<ActiveCallSheet?>, error: Throwable?) {
    openSheet.value = null
}

private fun onRouteSelected(
    outputUnits: List<AudioUnit>,
    coroutineScope: CoroutineScope,
    viewModel: ActiveCallVM,
    sheetState: SheetState,
    openSheet: MutableState<ActiveCallSheet?>,
    route: AudioRouteUi
) {
    // Picks the first output unit whose route equals the chosen one. If none matches, no event is
    // sent, but the sheet still closes.
    outputUnits.firstOrNull { unit ->
        unit.toAudioRouteUi() == route
    }?.let { unit ->
        viewModel.obtainEvent(ActiveCallVMEvent.ChangeAudioRoute(unit))
    }

    // The sheet is animated out first. invokeOnCompletion clears openSheet after the hide ends,
    // whether the animation finished or was cancelled.
    coroutineScope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        openSheet.value = null
    }
}

/**
 * Forwards the chosen code unchanged to the view model, including "auto" from the local row.
 */
private fun updateLocalLanguage(viewModel: ActiveCallVM, language: String) {
    viewModel.obtainEvent(ActiveCallVMEvent.UpdateLocalLanguage(language))
}

private fun updateRemoteLanguage(viewModel: ActiveCallVM, language: String) {
    viewModel.obtainEvent(ActiveCallVMEvent.UpdateRemoteLanguage(language))
}

/**
 * Banner for the call waiting on the other line. Its action sends ChangeCall, the same event the
 * hold button sends when two lines are up.
 */
@Composable
private fun ColumnScope.heldCallBanner(
    call: SipCall,
    statusLabel: String,
    resumeLabel: String,
    viewModel: ActiveCallVM,
    isSwitching: Boolean
) {
    // Display name first, then username, passed through safeForDisplay with its default fallback.
    val callerName = call.remoteDisplayName ?: call.remoteUsername
    HeldCallBanner(
        name = callerName.safeForDisplay(),
        statusLabel = statusLabel,
        actionLabel = resumeLabel,
        isSwitching = isSwitching,
        onSwitch = {
            viewModel.obtainEvent(ActiveCallVMEvent.ChangeCall)
        }
    )
}

/**
 * Lays out the hero: the peer identity and the phase label, styled as an error only for FAILED. It
 * also places the desktop menu and, when a held call exists, its banner above the controls.
 */
@Composable
private fun BoxScope.activeCallContent(
    call: SipCall?,
    phase: ActiveCallPhase,
    dialFallback: String,
    phaseLabel: String,
    menuItems: List<SoftphoneMenuItem>,
    heldCall: SipCall?,
    heldCallStatus: String,
    resumeLabel: String,
    viewModel: ActiveCallVM,
    isSwitching: Boolean,
    isMuted: Boolean,
    isOnHold: Boolean,
    isMultipleLines: Boolean,
    currentRoute: AudioRouteUi,
    openSheet: MutableState<ActiveCallSheet?>,
    isRealtimeTranscriptionEnabled: Boolean,
    isLiveTranscriptionActive: Boolean,
    isRealtimeTranslationEnabled: Boolean,
    isTranslationActive: Boolean
) {
    // The display name is passed as it is, while the username is made displayable with the
    // unknown-number fallback.
    val peer = CallHeroPeer(
        call?.remoteDisplayName,
        call?.remoteUsername.safeForDisplay(dialFallback)
    )
    CallHeroScaffold(
        peer = peer,
        phaseLabel = phaseLabel,
        phaseIsError = phase == ActiveCallPhase.FAILED,
        menuItems = menuItems,
        banner = if (heldCall != null) {
            {
                // Passed as a lambda only when a second call exists. A null banner leaves the
                // scaffold without a banner slot.
                heldCallBanner(
                    call = heldCall,
                    statusLabel = heldCallStatus,
                    resumeLabel = resumeLabel,
                    viewModel = viewModel,
                    isSwitching = isSwitching
                )
            }
        } else null
    ) {
        ActiveCallControls(
            isMuted = isMuted,
            viewModel = viewModel,
            isOnHold = isOnHold,
            isMultipleLines = isMultipleLines,
            currentRoute = currentRoute,
            openSheet = openSheet,
            isRealtimeTranscriptionEnabled = isRealtimeTranscriptionEnabled,
            isLiveTranscriptionActive = isLiveTranscriptionActive,
            isRealtimeTranslationEnabled = isRealtimeTranslationEnabled,
            isTranslationActive = isTranslationActive
        )
    }
}

// Builds the active-call controls column: the hero toggle row, then the hang-up
// tooltip inside a box padded from the top.
@Composable
private fun ActiveCallControls(
	isMuted: Boolean,
	viewModel: ActiveCallVM,
	isOnHold: Boolean,
	isMultipleLines: Boolean,
	currentRoute: AudioRouteUi,
	openSheet: MutableState<ActiveCallSheet?>,
	isRealtimeTranscriptionEnabled: Boolean,
	isLiveTranscriptionActive: Boolean,
	isRealtimeTranslationEnabled: Boolean,
	isTranslationActive: Boolean,
) {
	// The controls stack the toggle row first, then the hang-up button 24 dp below it.
	Column(
		modifier = Modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		CallHeroToggleRow(
			content = {
				ActiveCallActionButtons(
					isMuted = isMuted,
					viewModel = viewModel,
					isOnHold = isOnHold,
					isMultipleLines = isMultipleLines,
					currentRoute = currentRoute,
					openSheet = openSheet,
					isRealtimeTranscriptionEnabled = isRealtimeTranscriptionEnabled,
					isLiveTranscriptionActive = isLiveTranscriptionActive,
					isRealtimeTranslationEnabled = isRealtimeTranslationEnabled,
					isTranslationActive = isTranslationActive
				)
			}
		)
		// Hang-up
		val hangupLabel = stringResource(Res.string.sa_sp_call_hangup)
		Box(
			modifier = Modifier.padding(top = 24.dp),
			contentAlignment = Alignment.TopStart,
			propagateMinConstraints = false
		) {
			// The tooltip wraps the hang-up button and shows the same label it uses.
			SoftphoneTooltip(
				label = hangupLabel,
				content = {
					HangupButton(
						hangupLabel = hangupLabel,
						viewModel = viewModel
					)
				}
			)
		}
	}
}

// In-call action buttons: mute, hold/switch, DTMF, audio route and, when enabled,
// live transcription and live translation.
@Composable
private fun ActiveCallActionButtons(
    isMuted: Boolean,
    viewModel: ActiveCallVM,
    isOnHold: Boolean,
    isMultipleLines: Boolean,
    currentRoute: AudioRouteUi,
    openSheet: MutableState<ActiveCallSheet?>,
    isRealtimeTranscriptionEnabled: Boolean,
    isLiveTranscriptionActive: Boolean,
    isRealtimeTranslationEnabled: Boolean,
    isTranslationActive: Boolean
) {
    // The icon and the toggled state both follow isMuted. The click only sends ToggleMuteCall, and
    // the new muted value arrives back through the call state.
    CallActionButton(
        icon = if (isMuted) SoftphoneIcons.micOff else SoftphoneIcons.mic,
        label = stringResource(Res.string.sa_sp_call_mic),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember(viewModel) {
            { viewModel.obtainEvent(ActiveCallVMEvent.ToggleMuteCall) }
        },
        toggled = isMuted,
        contentDescription = stringResource(Res.string.sa_sp_call_mic)
    )
    // Remembered with isMultipleLines and isOnHold as keys, so the lambda is rebuilt whenever
    // either changes. Example: one line not on hold sends PauseCall, one line on hold sends
    // ResumeCall, and two lines send ChangeCall whatever the hold state.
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
        toggled = isOnHold && !isMultipleLines,
        contentDescription = stringResource(Res.string.sa_sp_call_hold)
    )
    // Remembered without keys, because the holder it writes is the same remembered object across
    // recompositions.
    CallActionButton(
        icon = SoftphoneIcons.dialpad,
        label = stringResource(Res.string.sa_sp_call_dtmf),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember {
            { openSheet.value = ActiveCallSheet.DTMF }
        },
        contentDescription = stringResource(Res.string.sa_sp_call_dtmf)
    )
    // Refreshes the device list before opening the route sheet. The speaker toggle shows as on
    // only off desktop, and only when the current route is SPEAKER.
    CallActionButton(
        icon = SoftphoneIcons.volumeUp,
        label = stringResource(Res.string.sa_sp_call_speaker),
        style = CallActionButtonStyle.NEUTRAL,
        onClick = remember(viewModel) {
            {
                viewModel.refreshAudioDevices()
                openSheet.value = ActiveCallSheet.AUDIO_ROUTES
            }
        },
        toggled = !isDesktop() && currentRoute == AudioRouteUi.SPEAKER,

        contentDescription = stringResource(Res.string.sa_sp_call_speaker)
    )
    // The button appears or disappears as soon as the flag changes.
    if (isRealtimeTranscriptionEnabled) {
        // Each press both toggles transcription and opens its sheet, so turning it off also opens
        // the sheet.
        CallActionButton(
            icon = Icons.Rounded.Subtitles,
            label = stringResource(Res.string.cd_live_transcription),
            style = CallActionButtonStyle.NEUTRAL,
            onClick = remember(viewModel) {
                {
                    viewModel.obtainEvent(ActiveCallVMEvent.ToggleLiveTranscription)
                    openSheet.value = ActiveCallSheet.LIVE_TRANSCRIPTION
                }
            },
            toggled = isLiveTranscriptionActive,
            contentDescription = stringResource(Res.string.cd_live_transcription)
        )
    }
    if (isRealtimeTranslationEnabled) {
        // Same pattern for translation: the press toggles it and opens the translation sheet.
        CallActionButton(
            icon = Icons.Rounded.Language,
            label = stringResource(Res.string.cd_live_translation),
            style = CallActionButtonStyle.NEUTRAL,
            onClick = remember(viewModel) {
                {
                    viewModel.obtainEvent(ActiveCallVMEvent.ToggleTranslation)
                    openSheet.value = ActiveCallSheet.TRANSLATION
                }
            },
            toggled = isTranslationActive,
            contentDescription = stringResource(Res.string.cd_live_translation)
        )
    }
}

/**
 * Uses the DECLINE style and sends TerminateCall. The lambda is remembered per view model, so it
 * stays the same instance across recompositions.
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

@Composable
private fun DtmfBackspaceKey(
    onClear: () -> Unit,
    onBackspace: () -> Unit,
    backspaceLabel: String,
    colors: SuperAppColors,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            // Tap removes the last tone, long press clears all tones.
            .combinedClickable(
                role = Role.Button,
                onLongClick = onClear,
                onClick = onBackspace,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.sa_sp_ic_backspace),
            contentDescription = backspaceLabel,
            tint = colors.buttonPrimaryDisabledContent,
        )
    }
}

private fun desktopAudioRoutesState(
    state: State<AudioSettingsVMState>,
): AudioSettingsVMState = state.value

private fun onOutputDeviceClicked(viewModel: AudioSettingsVM, onDone: () -> Unit, device: String) {
    viewModel.obtainEvent(AudioSettingsVMEvent.SelectOutputDevice(device))
    onDone()
}

private fun onInputDeviceClicked(viewModel: AudioSettingsVM, onDone: () -> Unit, device: String) {
    viewModel.obtainEvent(AudioSettingsVMEvent.SelectInputDevice(device))
    onDone()
}

/**
 * Body of the open sheet: the DTMF keypad, the audio routes, live transcription or translation.
 * Every close path ends with the open sheet cleared.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActiveCallSheetContent(
    sheet: ActiveCallSheet,
    viewModel: ActiveCallVM,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    routes: List<AudioRouteUi>,
    currentRoute: AudioRouteUi,
    outputUnits: List<AudioUnit>,
    remoteName: String,
    openSheet: MutableState<ActiveCallSheet?>,
    liveTranscriptionSegments: List<TranscriptSegment>,
    liveTranscriptionConnectionState: RealtimeTranslationManager.ConnectionState,
    liveTranscriptionError: String?,
    translationLocalLanguage: String,
    translationRemoteLanguage: String,
    translationSegments: List<TranscriptSegment>,
    translationConnectionState: RealtimeTranslationManager.ConnectionState,
    translationError: String?,
) {
    // Applies the system bar styling for the current theme while the sheet content is shown.
    ConfigureSystemBars(LocalIsDarkTheme.current)
    when (sheet) {
        ActiveCallSheet.DTMF -> {
            // Remembered so that the focus request and the modifier refer to the same requester
            // across recompositions.
            val dtmfFocus = remember { FocusRequester() }
            // Keyboard input sends only DTMF keys; Escape hides the sheet first, then clears it.
            val dtmfKeyboard = DialPadKeyboardActions(
                onSymbol = { sendDtmf(viewModel, it) },
                onBackspace = { viewModel.obtainEvent(ActiveCallVMEvent.RemoveOneFieldValue) },
                onClear = { viewModel.obtainEvent(ActiveCallVMEvent.RemoveAllFieldValue) },
                onEnter = {},
                onCopy = {},
                onPaste = {},
                onEscape = {
                    coroutineScope.launch { DtmfKeyboardSheetHideCoroutine(sheetState)() }
                        .invokeOnCompletion { openSheet.value = null }
                },
            )
            // Runs once when the DTMF sheet opens, so the keypad column can take focus and
            // hardware keys reach the handler.
            LaunchedEffect(Unit) { DtmfFocusCoroutine(dtmfFocus)() }
            // Modifier order matters. focusRequester attaches the requester, onPreviewKeyEvent
            // sees key events before any child does, and focusable lets the column itself hold the
            // focus that is requested.
            Column(
                modifier = Modifier
                    .focusRequester(dtmfFocus)
                    .onPreviewKeyEvent(DtmfKeyPressHandler(dtmfKeyboard))
                    .focusable(),
            ) {
                // The tones come from viewModel.fieldValue. Its backspace and clear send the same
                // remove events as the keyboard's backspace and clear.
                DtmfToneDisplay(
                    tones = viewModel.fieldValue,
                    onBackspace = { viewModel.obtainEvent(ActiveCallVMEvent.RemoveOneFieldValue) },
                    onClear = { viewModel.obtainEvent(ActiveCallVMEvent.RemoveAllFieldValue) },
                )
                // In DTMF mode the pad only sends tones; the number, line and call actions are off.
                SuperAppDialPad(
                    phoneNumber = "",
                    formattedNumber = "",
                    meta = null,
                    currentAccount = null,
                    isEnableSipAccountsSelector = false,
                    hasSipAccount = false,
                    hasMcnSim = false,
                    onChar = { sendDtmfKey(viewModel, it) },
                    onRemoveOne = {},
                    onRemoveAll = {},
                    onSaveContact = {},
                    onCopy = {},
                    onPaste = {},
                    onCall = {},
                    onMobileCall = {},
                    onChangeSipAccount = {},
                    isAndroidForMobileMenu = false,
                    isDesktopCompact = false,
                    mode = DialPadMode.DTMF,
                )
            }
        }

        // Desktop picks its devices in its own sheet; elsewhere a route is chosen from the list.
        ActiveCallSheet.AUDIO_ROUTES -> if (isDesktop()) {
            // onDone clears the open sheet directly, with no hide animation, unlike the route
            // picker path.
            DesktopAudioRoutesSheet(onDone = { openSheet.value = null })
        } else {
            // The chosen route goes through onRouteSelected, which sends the matching unit and
            // then animates the sheet closed.
            AudioRoutePicker(
                options = routes,
                current = currentRoute,
                onSelect = { route ->
                    onRouteSelected(outputUnits, coroutineScope, viewModel, sheetState, openSheet, route)
                },
                modifier = Modifier.padding(bottom = 16.dp),
            )
        }

        // The language selectors sit above the shared realtime sheet.
        ActiveCallSheet.TRANSLATION -> Column {
            // The local and remote selections are sent to the view model as separate events.
            TranslationLanguageSelectorSection(
                localLanguage = translationLocalLanguage,
                remoteLanguage = translationRemoteLanguage,
                onLocalLanguageSelected = { updateLocalLanguage(viewModel, it) },
                onRemoteLanguageSelected = { updateRemoteLanguage(viewModel, it) },
            )
            // Draws a 1 dp divider. The outer padding leaves 4 dp above and below, the background
            // fills the box, and the inner 1 dp top padding gives the otherwise empty box its
            // height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .background(SuperAppTheme.colors.divider)
                    .padding(top = 1.dp),
            )
            // The shared realtime sheet, fed with translation segments, state and strings. Retry
            // sends ToggleTranslation.
            TranscriptionBottomSheet(
                segments = translationSegments,
                connectionState = translationConnectionState,
                errorMessage = translationError,
                remoteContactName = remoteName,
                texts = RealtimeSheetTexts(
                    title = stringResource(Res.string.sa_sp_rt_translation_title),
                    inactiveSubtitle = stringResource(Res.string.sa_sp_rt_translation_inactive),
                    waiting = stringResource(Res.string.sa_sp_rt_translation_waiting),
                    serverError = stringResource(Res.string.sa_sp_rt_translation_server_error),
                    startHint = stringResource(Res.string.sa_sp_rt_translation_start_hint),
                    activePill = stringResource(Res.string.sa_sp_rt_translation_active),
                    pausedPill = stringResource(Res.string.sa_sp_rt_translation_paused),
                ),
                onRetry = { viewModel.obtainEvent(ActiveCallVMEvent.ToggleTranslation) },
            )
        }

        // The same sheet for transcription, with its own strings and with ToggleLiveTranscription
        // as the retry event.
        ActiveCallSheet.LIVE_TRANSCRIPTION -> TranscriptionBottomSheet(
            segments = liveTranscriptionSegments,
            connectionState = liveTranscriptionConnectionState,
            errorMessage = liveTranscriptionError,
            remoteContactName = remoteName,
            texts = RealtimeSheetTexts(
                title = stringResource(Res.string.sa_sp_rt_transcription_title),
                inactiveSubtitle = stringResource(Res.string.sa_sp_rt_transcription_inactive),
                waiting = stringResource(Res.string.sa_sp_rt_transcription_waiting),
                serverError = stringResource(Res.string.sa_sp_rt_transcription_server_error),
                startHint = stringResource(Res.string.sa_sp_rt_transcription_start_hint),
                activePill = stringResource(Res.string.sa_sp_rt_transcription_active),
                pausedPill = stringResource(Res.string.sa_sp_rt_transcription_paused),
            ),
            onRetry = { viewModel.obtainEvent(ActiveCallVMEvent.ToggleLiveTranscription) },
        )
    }
}
