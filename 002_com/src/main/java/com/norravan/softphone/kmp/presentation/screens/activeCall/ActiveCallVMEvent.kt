package com.norravan.softphone.kmp.presentation.screens.activeCall

import com.norravan.softphone.core.model.sip.AudioUnit

/**
 * Events of the active call screen.
 */
sealed class ActiveCallVMEvent {
    /** Terminate the current call. */
    data object TerminateCall : ActiveCallVMEvent()

    /** Change the current call. */
    data object ChangeCall : ActiveCallVMEvent()

    /** Place the current call on hold. */
    data object PauseCall : ActiveCallVMEvent()

    /** Resume the call from hold. */
    data object ResumeCall : ActiveCallVMEvent()

    /** Toggle the microphone mute. */
    data object ToggleMuteCall : ActiveCallVMEvent()

    /** Change the active audio unit. */
    data class ChangeAudioRoute(val audioUnit: AudioUnit) : ActiveCallVMEvent()

    /** Send a DTMF tone. */
    data class SendDtmf(val tone: Char) : ActiveCallVMEvent()

    /** Remove one value from the input field. */
    data object RemoveOneFieldValue : ActiveCallVMEvent()

    /** Clear the input field. */
    data object RemoveAllFieldValue : ActiveCallVMEvent()

    /** Accept a ringing incoming call. */
    data object AnswerIncomingCall : ActiveCallVMEvent()

    /** Decline a ringing incoming call. */
    data object DeclineIncomingCall : ActiveCallVMEvent()

    /** Toggle live transcription on/off. */
    data object ToggleLiveTranscription : ActiveCallVMEvent()

    /** Toggle translation on/off. */
    data object ToggleTranslation : ActiveCallVMEvent()

    /** Update the local language. */
    data class UpdateLocalLanguage(val language: String) : ActiveCallVMEvent()

    /** Update the remote language. */
    data class UpdateRemoteLanguage(val language: String) : ActiveCallVMEvent()
}
