/*
 * Captures mono microphone audio into memory as raw signed 16-bit little-endian PCM at 24 kHz.
 * startRecording opens a Java Sound capture line and launches an IO coroutine that reads it in
 * chunks, appends them to a shared byte buffer and publishes elapsed whole seconds. stopRecording
 * clears the flag, cancels the coroutine, closes the line and returns the captured bytes. release
 * also cancels the coroutine scope.
 */
package com.norravan.softphone.kmp.platform

import java.io.ByteArrayOutputStream
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoiceRecorder {
    companion object {
        private const val SAMPLE_RATE = 24000f
        private const val SAMPLE_SIZE_BITS = 16
        private const val CHANNELS = 1
    }

    /**
     * SupervisorJob keeps a failure in one recording coroutine from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var targetDataLine: TargetDataLine? = null
    private var recordingJob: Job? = null
    /**
     * Locked on itself because the IO coroutine writes to it while stopRecording copies it.
     */
    private val outputStream = ByteArrayOutputStream()

    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

    private val _recordedSeconds = MutableStateFlow(0)
    val recordedSeconds: StateFlow<Int> = _recordedSeconds.asStateFlow()

    fun startRecording() {
        // A call while already recording is ignored, so the buffer and counter are not reset
        // mid-capture.
        if (_isRecording.value) return
        
        outputStream.reset()
        _recordedSeconds.value = 0
        
        // Arguments mean signed and little-endian; a frame is 2 bytes, giving 24000 × 2 = 48000
        // bytes per second.
        val format = AudioFormat(SAMPLE_RATE, SAMPLE_SIZE_BITS, CHANNELS, true, false)
        val info = DataLine.Info(TargetDataLine::class.java, format)
        
        // With no supporting line it returns silently and isRecording stays false.
        if (!AudioSystem.isLineSupported(info)) {
            return
        }
        
        try {
            val line = AudioSystem.getLine(info) as TargetDataLine
            line.open(format)
            line.start()
            targetDataLine = line
            
            _isRecording.value = true
            
            recordingJob = scope.launch {
                // 4800 bytes is 2400 frames, which is 100 ms at 24000 frames per second.
                val buffer = ByteArray(4800) // 100ms buffer
                var totalBytes = 0L
                
                while (isActive && _isRecording.value) {
                    val bytesRead = line.read(buffer, 0, buffer.size)
                    if (bytesRead > 0) {
                        synchronized(outputStream) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        totalBytes += bytesRead
                        // 48000 bytes per second: 24 kHz, 16-bit, mono
                        _recordedSeconds.value = (totalBytes / 48000).toInt()
                    }
                }
            }
        } catch (e: Exception) {
            // Open or start failures are only printed, and isRecording remains false.
            e.printStackTrace()
        }
    }

    /**
     * The buffer is not cleared here, only by the next startRecording, so calling this while idle
     * returns the previous capture.
     */
    fun stopRecording(): ByteArray {
        _isRecording.value = false
        recordingJob?.cancel()
        recordingJob = null
        
        targetDataLine?.stop()
        targetDataLine?.close()
        targetDataLine = null
        
        synchronized(outputStream) {
            return outputStream.toByteArray()
        }
    }

    fun release() {
        stopRecording()
        scope.cancel()
    }
}
