/*
 * Holds, as one immutable value, every setting the experimental screen state carries: theme, call
 * recording, transcription and realtime translation options, feature switches for super app,
 * conference and Matrix direct rooms, the start app mode, full push diagnostics, and the current
 * account id.
 */
package com.norravan.softphone.kmp.presentation.screens.experimental

import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.app.TranscriptionMode
import com.norravan.softphone.kmp.infrastructure.translation.TranslationServicePreset

/**
 * Every property has a default, so ExperimentalVMState() with no arguments is a complete starting
 * state. As a data class, one setting changes through copy(name = value) while the others keep
 * their values, and equality compares all fields. currentAccountId is the only nullable field and
 * starts as null.
 */
data class ExperimentalVMState(
    val isDarkTheme: Boolean = false,
    val isCallRecordingEnabled: Boolean = false,
    val isTranscriptionEnabled: Boolean = false,
    val isRealtimeTranscriptionEnabled: Boolean = false,
    val transcriptionLanguage: String = "ru",
    val transcriptionEndpoint: String = "http://localhost:9000",
    val transcriptionMode: TranscriptionMode = TranscriptionMode.OFFLINE,
    val isRealtimeTranslationEnabled: Boolean = false,
    val translationServicePreset: TranslationServicePreset = TranslationServicePreset.REALTIME_SERVER,
    val translationServerUrl: String = "",
    val translationServerApiKey: String = "",
    val translationLocalLanguage: String = "es",
    val translationRemoteLanguage: String = "en",
    val translationModelProfile: String = "economy",
    val translationVoiceId: String = "",
    val translationVoiceProvider: String = "",
    val translationUseClonedVoice: Boolean = true,
    val translationVoiceLibraryJson: String = "",
    val isSuperAppEnabled: Boolean = false,
    val isConferenceEnabled: Boolean = false,
    val isMatrixDirectRoomsEnabled: Boolean = false,
    val isMatrixDirectRoomCreationEnabled: Boolean = false,
    val defaultStartApp: StartAppModes = StartAppModes.SOFTPHONE,
    val isPushDiagnosticsFullEnabled: Boolean = false,
    val currentAccountId: String? = null
)
