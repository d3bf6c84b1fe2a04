package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.MutableState

import com.norravan.softphone.kmp.platform.AudioRecorder

/** Starts voice recording and resets UI state on failure. */
suspend fun startVoiceRecording(recorder: AudioRecorder, recording: MutableState<Boolean>) {
    // On a failed start, the flag is reset; a successful start leaves it as it was.
    if (!recorder.start()) recording.value = false
}
