package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.sip.AudioUnit
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content hosted by ActiveCall.
@Composable
@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
private fun activeCallBody(viewModel: ActiveCallVM) {
    // All call UI is rendered by ActiveCallContent from the view model.
    ActiveCallContent(viewModel)
}

/**
 * These accessors just read State.value, and reading it during composition makes the caller
 * recompose when the state changes.
 */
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

/**
 * Writing value notifies Compose, so every composable that read the open sheet recomposes.
 */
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

/**
 * MutableIntState holds a primitive Int, so ticking the timer each second does not box a new
 * value.
 */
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
    // The save runs in the caller's scope, so cancelling that scope also stops the save before the
    // flags are reset.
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

private suspend fun saveContact(
    saveContactUseCase: SaveContactUseCase,
    firstName: String,
    lastName: String,
    phone: String,
    destination: ContactSaveDestination,
    isSavingContact: MutableState<Boolean>,
    showSaveContactDialog: MutableState<Boolean>,
) {
    isSavingContact.value = true
    // Turn on the saving flag before the call so the dialog can show progress while the use case
    // suspends.
    saveContactUseCase(firstName, lastName, phone, destination)
    isSavingContact.value = false
    // The dialog closes only after the use case returns normally, and the saving flag is cleared
    // first.
    showSaveContactDialog.value = false
}
