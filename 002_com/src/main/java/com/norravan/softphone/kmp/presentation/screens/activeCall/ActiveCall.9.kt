package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.superapp.designsystem.components.AudioRouteUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends a DTMF tone; characters that are not DTMF keys are ignored.
 */
private fun sendDtmf(viewModel: ActiveCallVM, tone: Char) {
    if (tone in "0123456789*#") {
        viewModel.obtainEvent(ActiveCallVMEvent.SendDtmf(tone))
    }
}

/**
 * Unlike sendDtmf, this forwards any character without checking it against the DTMF keys.
 */
private fun sendDtmfKey(viewModel: ActiveCallVM, tone: Char) {
    viewModel.obtainEvent(ActiveCallVMEvent.SendDtmf(tone))
}

/**
 * The error is not read: any error, or null, closes the open sheet.
 */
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
    // When no output unit maps to the chosen route, no event is sent but the sheet still closes;
    // if several units map to it, the first one wins.
    outputUnits.firstOrNull { unit ->
        unit.toAudioRouteUi() == route
    }?.let { unit ->
        viewModel.obtainEvent(ActiveCallVMEvent.ChangeAudioRoute(unit))
    }

    // The sheet is cleared in invokeOnCompletion, which runs whether hide() finishes or the
    // coroutine is cancelled, so openSheet never stays set after a route pick.
    coroutineScope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        openSheet.value = null
    }
}

private fun updateLocalLanguage(viewModel: ActiveCallVM, language: String) {
    viewModel.obtainEvent(ActiveCallVMEvent.UpdateLocalLanguage(language))
}

private fun updateRemoteLanguage(viewModel: ActiveCallVM, language: String) {
    viewModel.obtainEvent(ActiveCallVMEvent.UpdateRemoteLanguage(language))
}

@Composable
private fun ColumnScope.heldCallBanner(
    call: SipCall,
    statusLabel: String,
    resumeLabel: String,
    viewModel: ActiveCallVM,
    isSwitching: Boolean
) {
    // Falls back to the username only when the display name is null, not when it is empty.
    val callerName = call.remoteDisplayName ?: call.remoteUsername
    HeldCallBanner(
        name = callerName.safeForDisplay(),
        statusLabel = statusLabel,
        actionLabel = resumeLabel,
        isSwitching = isSwitching,
        onResumeClick = {
            viewModel.obtainEvent(ActiveCallVMEvent.ChangeCall)
        }
    )
}

@Composable
private fun BoxScope.activeCallContent(
    call: SipCall?,
    phase: ActiveCallPhase,
    dialFallback: String,
    phaseLabel: String,
    menuItems: List<Pair<String, () -> Unit>>,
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
    val peer = CallHeroPeer(
        call?.remoteDisplayName,
        call?.remoteUsername.safeForDisplay(dialFallback)
    )
    CallHeroScaffold(
        peer = peer,
        callPhase = phaseLabel,
        showCallBackHint = phase == ActiveCallPhase.FAILED,
        menuItems = menuItems,
        topContent = if (heldCall != null) {
            {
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
        callHeroActions(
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
