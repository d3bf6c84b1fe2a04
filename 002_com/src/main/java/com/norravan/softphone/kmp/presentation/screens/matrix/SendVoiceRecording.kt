/*
 * Stops the recorder and sends any resulting audio to the room as a file through the view model.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.platform.AudioRecorder

/** Stops voice recording and sends it as a file event. */
suspend fun sendVoiceRecording(
    recorder: AudioRecorder,
    viewModel: MatrixVM,
    roomId: String
) {
    // A null stop result sends nothing.
    val recording = recorder.stop() ?: return
    // A MIME type containing "wav" gets .wav and any other gets .m4a, so 4200 ms of audio/wav
    // becomes voice-4200.wav.
    val ext = if (recording.mimeType.contains("wav")) ".wav" else ".m4a"
    viewModel.obtainEvent(
        MatrixVMEvent.SendFile(
            roomId,
            recording.bytes,
            recording.mimeType,
            "voice-${recording.durationMs}$ext"
        )
    )
}
