/*
 * Cleanup result for a Compose disposable effect that cancels the audio recorder when the effect
 * is disposed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.platform.AudioRecorder

internal class RecorderDisposer(
        private val recorder: AudioRecorder
) : DisposableEffectResult {
    override fun dispose() {
        recorder.cancel()
    }
}
