/*
 * Immutable state for the call detail screen: theme, both call numbers, an optional recording
 * group and transcript, and transcription flags.
 */
package com.norravan.softphone.kmp.presentation.screens.callDetail

import com.norravan.softphone.core.model.transcript.CallTranscript
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingGroup

/**
 * Every field has a default, so CallDetailVMState() has no group or transcript and transcription
 * turned off.
 */
data class CallDetailVMState(
    val isDarkTheme: Boolean = false,
    val localNumber: String = "",
    val remoteNumber: String = "",
    val group: CallRecordingGroup? = null,
    val transcript: CallTranscript? = null,
    val isTranscribing: Boolean = false,
    val isTranscriptionEnabled: Boolean = false,
    val transcriptionLanguage: String = "ru"
)
