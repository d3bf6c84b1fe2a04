/*
 * Holds one immutable snapshot of the app's user settings, from theme and language to audio
 * devices, transcription, translation and feature switches. Every property has a default, so a
 * no-argument constructor yields a complete initial state. A change is made by building a new
 * instance, for example with the data class copy function, rather than by changing fields.
 */
package com.norravan.softphone.core.model.app

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.sip.RegistrationModes

/**
 * The Compose annotation promises that an instance never changes after construction, which holds
 * because every property is a read-only val of a Boolean, String, nullable String or enum type.
 * Equality is generated field by field, so two snapshots with the same values compare equal, and
 * composables that read them can skip recomposition.
 */
@Immutable
data class AppSettings(
    val isLoginWithBiometric: Boolean = false,
    val isLaunchWithSystem: Boolean = false,
    val theme: ThemeModes = ThemeModes.AUTO,
    val language: Languages = Languages.RUSSIAN,

    val ringtoneUri: String? = null,
    val rbtUri: String? = null,

    val telecomMode: TelecomModes = TelecomModes.SELF_MANAGED,
    val registrationMode: RegistrationModes = RegistrationModes.FOREGROUND,

    val isBetaWarning: Boolean = false,

    val selectedInputDeviceId: String? = null,
    val selectedOutputDeviceId: String? = null,

    val contactSourceMode: ContactSourceMode = ContactSourceMode.DEVICE,

    val isManualSipEnabled: Boolean = false,

    val isCallRecordingEnabled: Boolean = false,
    val isCallWaitingEnabled: Boolean = true,

    val isTranscriptionEnabled: Boolean = false,
    val isRealtimeTranscriptionEnabled: Boolean = false,
    val transcriptionLanguage: String = "ru",
    val transcriptionEndpoint: String = "http://localhost:9000",
    val transcriptionMode: TranscriptionMode = TranscriptionMode.OFFLINE,
    val isRealtimeTranslationEnabled: Boolean = false,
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
    val isDefaultStartAppSelectionPending: Boolean = false,
    val isSipLogRecordingEnabled: Boolean = true,
    val isPushDiagnosticsFullEnabled: Boolean = false,
    val isUpdatedDesignEnabled: Boolean = true,
)
