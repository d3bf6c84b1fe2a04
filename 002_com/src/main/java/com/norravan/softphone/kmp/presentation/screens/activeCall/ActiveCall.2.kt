package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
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
import com.norravan.superapp.designsystem.SuperAppTheme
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActiveCallContent(viewModel: ActiveCallVM) {
    val saveContactUseCase: SaveContactUseCase = koinInject()
    val clipboardManager = LocalClipboardManager.current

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

    val isRealtimeTranslationEnabled by viewModel.isRealtimeTranslationEnabled.collectAsStateWithLifecycle()
    val isRealtimeTranscriptionEnabled by viewModel.isRealtimeTranscriptionEnabled.collectAsStateWithLifecycle()
    val translationLocalLanguage by viewModel.translationLocalLanguage.collectAsStateWithLifecycle()
    val translationRemoteLanguage by viewModel.translationRemoteLanguage.collectAsStateWithLifecycle()

    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val outputUnits = remember(availableAudioUnits) {
        // Only units that can play audio are offered as output routes.
        availableAudioUnits.filter {
            it.capability == AudioUnitCompatibilities.PLAY || it.capability == AudioUnitCompatibilities.ALL
        }
    }
    val routes = remember(outputUnits) {
        // Units with no UI route are dropped, and units that map to the same route appear once.
        outputUnits.mapNotNull { it.toAudioRouteUi() }.distinct()
    }
    // Falls back to the earpiece when no playback unit is marked current.
    val currentRoute = outputUnits.firstOrNull { it.isCurrent }?.toAudioRouteUi() ?: AudioRouteUi.EARPIECE

    var openSheet by remember { mutableStateOf<ActiveCallSheet?>(null) }
    var showSaveContactDialog by remember { mutableStateOf(false) }
    var isSavingContact by remember { mutableStateOf(false) }
    // Keyed by the call id, so the counter restarts at 0 for a new call, yet survives recreation
    // of the screen during the same call.
    var elapsedSeconds by rememberSaveable(currentCall?.callId) { mutableIntStateOf(0) }
    val unknownNumber = stringResource(Res.string.unknown_number)
    val rawPhoneNumber = currentCall?.remoteUsername.orEmpty()

    // The dialog also needs a non-blank number. If the number goes blank, the dialog disappears
    // even though the flag is still set.
    if (showSaveContactDialog && rawPhoneNumber.isNotBlank()) {
        // Dismissal is ignored while a save is in progress, so the dialog stays until saving
        // reports back.
        SaveContactDialog(
            rawPhoneNumber,
            isSavingContact,
            { if (!isSavingContact) showSaveContactDialog = false },
            { firstName, middleName, lastName, destination ->
                saveContact(
                    scope,
                    saveContactUseCase,
                    { isSavingContact = it },
                    { showSaveContactDialog = it },
                    firstName,
                    middleName,
                    lastName,
                    destination,
                )
            },
        )
    }

    // Closes the transcript or translation sheet once its realtime feature is turned off.
    LaunchedEffect(isRealtimeTranscriptionEnabled, isRealtimeTranslationEnabled, openSheet) {
        if (!isRealtimeTranscriptionEnabled && openSheet == ActiveCallSheet.LIVE_TRANSCRIPTION) {
            openSheet = null
        }
        if (!isRealtimeTranslationEnabled && openSheet == ActiveCallSheet.TRANSLATION) {
            openSheet = null
        }
    }

    // Updates the elapsed call time from the call's start time once per second.
    LaunchedEffect(currentCall?.callId, currentCall?.startTime) {
        // The loop reads currentCall on every pass, and the effect restarts whenever the call id
        // or start time changes, so the old loop never outlives its call.
        while (true) {
            val startedAt = currentCall?.startTime
            // Start times of 1 or less are skipped, so the last computed count stays on screen
            // until a real start time arrives.
            if (startedAt != null && startedAt > 1L) {
                // Clamped so a device clock behind the start time shows 0, not a negative count.
                // Example: start 10_000 ms, now 75_500 ms gives 65 seconds.
                elapsedSeconds = ((currentTimeMillis() - startedAt) / 1000).toInt().coerceAtLeast(0)
            }
            delay(1.seconds)
        }
    }

    // Falls back to the remote username when there is no display name.
    val remoteDisplayName = currentCall?.remoteDisplayName ?: currentCall?.remoteUsername
    val remoteName = safeForDisplay(remoteDisplayName, unknownNumber)

    // Copied into a local value so it can be smart-cast to non-null, which a delegated var cannot
    // be.
    val sheet = openSheet
    // The sheet is hidden in picture-in-picture mode but openSheet is kept, so the same sheet
    // comes back when that mode ends.
    if (sheet != null && !LocalIsInPictureInPictureMode.current) {
        ModalBottomSheet(
            onDismissRequest = {
                openSheet = null
            },
            sheetState = sheetState,
            containerColor = SuperAppTheme.colors.background,
        ) {
            ActiveCallSheetContent(
                sheet,
                viewModel,
                scope,
                sheetState,
                routes,
                currentRoute,
                outputUnits,
                remoteName,
                { openSheet = it },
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

    // Local copy for the same reason: it gives one stable, smart-castable snapshot for the derived
    // values below.
    val call = currentCall
    // The other line is the first active call whose id differs from the current one. With no
    // current call, this is simply the first active call.
    val heldCall = activeCalls.firstOrNull { it.callId != call?.callId }
    // Two lines are shown only when exactly two calls are active.
    val isMultipleLines = activeCalls.size == 2
    val isOnHold = call?.state == SipCallStates.PAUSED
    // Treated as not muted when there is no call.
    val isMuted = call?.isMicrophoneMuted ?: false

    val phase = activeCallPhaseOf(call?.state)
    val phaseLabel = when (phase) {
        ActiveCallPhase.HELD -> stringResource(Res.string.sa_sp_call_held)
        ActiveCallPhase.ENDED -> stringResource(Res.string.sa_sp_call_ended)
        // A missing reason is shown with the message for Reasons.UNKNOWN.
        ActiveCallPhase.FAILED -> stringResource((call?.reason ?: Reasons.UNKNOWN).toOutgoingCallFailureMessage())
        ActiveCallPhase.CONNECTED ->
            stringResource(Res.string.sa_sp_call_connected) + " · " + formatCallHeroElapsed(elapsedSeconds)
    }

    val copyLabel = stringResource(Res.string.call_log_context_copy_number)
    val addContactLabel = stringResource(Res.string.call_log_context_add_contact)
    val copyNameLabel = stringResource(Res.string.sa_sp_action_copy_name)
    // Only offered when the display name adds something beyond the number itself.
    val peerName = call?.remoteDisplayName?.takeIf { it.isNotBlank() && it != rawPhoneNumber }

    // The copy and add-contact menu exists only on desktop and only when there is a number to act
    // on.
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
        emptyList()
    }

    val heldStatus = if (isSwitching) {
        stringResource(Res.string.call_switching)
    } else {
        stringResource(Res.string.call_on_hold)
    }
    val resumeLabel = stringResource(Res.string.call_resume_call)

    SuperAppCallSurface {
        ActiveCallSurfaceContent(
            call,
            unknownNumber,
            phaseLabel,
            phase,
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
            { openSheet = it },
            isRealtimeTranscriptionEnabled,
            isLiveTranscriptionActive,
            isRealtimeTranslationEnabled,
            isTranslationActive,
        )
    }
}
