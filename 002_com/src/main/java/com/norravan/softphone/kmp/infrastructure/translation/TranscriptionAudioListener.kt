/*
 * Resamples each remote and local audio chunk with the manager's resampleToOpenAI and queues it on
 * a per-direction channel. Coroutines started at construction drain those channels into the
 * matching transcription service's sendAudio. Stream errors may stop transcription.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.eddyslarez.kmpsiprtc.services.audio.AudioStreamListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Listener de audio stream que reenvía chunks a ambas sesiones de transcripción.
 */
class TranscriptionAudioListener(
    private val manager: RealtimeTranscriptionManager,
    private val scope: CoroutineScope,
) : AudioStreamListener {

    /**
     * Unbounded, so trySend from the callbacks never suspends or fails for lack of space.
     */
    private val remoteChunks = Channel<ByteArray>(Channel.UNLIMITED)
    private val localChunks = Channel<ByteArray>(Channel.UNLIMITED)

    /**
     * One consumer per channel keeps each direction's sends sequential, and draining starts as
     * soon as the listener is built.
     */
    init {
        scope.launch(Dispatchers.Default) {
            for (pcm in remoteChunks) manager.remoteTranscriptionService.sendAudio(pcm)
        }
        scope.launch(Dispatchers.Default) {
            for (pcm in localChunks) manager.localTranscriptionService.sendAudio(pcm)
        }
    }

    override fun onRemoteAudioData(data: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        // Audio arriving while the manager is inactive is dropped before resampling.
        if (!manager.isActive) return
        val pcm = manager.resampleToOpenAI(data, sampleRate, channels)
        // Sending is queued so this callback doesn't wait; chunks are sent one at a time
        // in arrival order.
        remoteChunks.trySend(pcm)
    }

    override fun onLocalAudioData(data: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        if (!manager.isActive) return
        val pcm = manager.resampleToOpenAI(data, sampleRate, channels)
        localChunks.trySend(pcm)
    }

    override fun onStreamError(error: String) {
        println("[Transcription] Error en stream de audio: $error")
        // Stops only when the error counts as terminal and the current call is no longer alive.
        if (manager.isTerminalStreamError(error) && !manager.isCurrentCallAlive()) {
            manager.stopTranscription()
        }
    }
}
