/*
 * Plays an audio file through Java Sound and reports playback state, position and duration as
 * state flows. `play` runs on a background scope: it closes any previous clip and finds a file
 * Java Sound can read, converting through ffmpeg if needed. It then opens and starts a `Clip` and
 * begins polling its position. When no readable file is found or any step throws, the original
 * file is handed to the OS default application. `pause`, `resume`, `seekTo` and `stop` act
 * directly on the current clip, and `release` ends the scope for good.
 */
package com.norravan.softphone.kmp.platform

import java.io.File
import java.util.concurrent.TimeUnit
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.LineEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * JVM audio player using Java Sound API.
 */
class AudioPlayer {
    /**
     * SupervisorJob keeps a failing playback or polling coroutine from cancelling its siblings;
     * after `release` cancels the scope, later `play` calls launch nothing.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var clip: Clip? = null
    /**
     * The one position-polling coroutine; every new tracking start cancels the previous one first.
     */
    private var positionJob: kotlinx.coroutines.Job? = null

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _positionMs = MutableStateFlow(0L)
    val positionMs: StateFlow<Long> = _positionMs.asStateFlow()

    private val _durationMs = MutableStateFlow(0L)
    val durationMs: StateFlow<Long> = _durationMs.asStateFlow()

    fun play(path: String) {
        scope.launch {
            try {
                // Closes any earlier clip and zeroes position and duration, so only one clip is
                // ever held open by this player.
                stop()

                val file = resolvePlayableFile(File(path))

                // Null means neither Java Sound nor conversion produced a readable file.
                if (file == null) {
                    runCatching { java.awt.Desktop.getDesktop().open(File(path)) }
                    return@launch
                }

                // Get audio input stream from file
                val audioInputStream = AudioSystem.getAudioInputStream(file)

                // Get a clip and open it
                val newClip = AudioSystem.getClip()
                newClip.open(audioInputStream)

                // Add line listener to track playback
                newClip.addLineListener { event ->
                    if (event.type == LineEvent.Type.STOP) {
                        // STOP fires on `pause`, on `stop` and when the clip runs out of data, so
                        // the playing flag and polling are reset in each case.
                        _isPlaying.value = false
                        positionJob?.cancel()
                    }
                }

                // Stored before starting, so `pause`, `seekTo` and the polling loop see the new
                // clip.
                clip = newClip
                // Microseconds to milliseconds, e.g. 3,500,000 µs gives 3500 ms.
                _durationMs.value = newClip.microsecondLength / 1000
                newClip.start()
                _isPlaying.value = true

                // Start position tracking
                startPositionTracking()

            } catch (e: Exception) {
                // Any failure in decoding, opening or starting falls back to the OS default
                // application.
                e.printStackTrace()
                // Fallback: open with OS default app
                runCatching { java.awt.Desktop.getDesktop().open(File(path)) }
            }
        }
    }

    /**
     * Returns the original when Java Sound can open it, otherwise a sibling "<name>-pcm.wav", e.g.
     * "note.ogg" becomes "note-pcm.wav" in the same folder.
     */
    private fun resolvePlayableFile(original: File): File? {
        try {
            AudioSystem.getAudioInputStream(original).close()
            return original
        } catch (e: Throwable) {
            val converted = File(original.parentFile, original.nameWithoutExtension + "-pcm.wav")
            // A file no larger than the 44-byte canonical WAV header holds no samples, so it is
            // not reused and conversion runs again.
            if (converted.exists() && converted.length() > 44) return converted

            return try {
                val process = ProcessBuilder(
                    "ffmpeg",
                    "-y",
                    "-i",
                    original.absolutePath,
                    "-acodec",
                    "pcm_s16le",
                    "-ar",
                    "44100",
                    "-ac",
                    "1",
                    converted.absolutePath
                )
                    .redirectErrorStream(true)
                    .start()
                // Waits at most 20 s; on timeout, non-zero exit or a missing or empty output, the
                // process is killed and null returned.
                val finished = process.waitFor(20, TimeUnit.SECONDS)
                if (finished && process.exitValue() == 0 && converted.exists() && converted.length() > 44) {
                    converted
                } else {
                    runCatching { process.destroyForcibly() }
                    null
                }
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * Keeps the clip open, so `resume` continues from the same position.
     */
    fun pause() {
        clip?.stop()
        _isPlaying.value = false
        positionJob?.cancel()
    }

    fun resume() {
        clip?.start()
        _isPlaying.value = true
        startPositionTracking()
    }

    /**
     * Polling is cancelled before the clip is closed and cleared; the reset flows then show an
     * idle player.
     */
    fun stop() {
        positionJob?.cancel()
        clip?.stop()
        clip?.close()
        clip = null
        _isPlaying.value = false
        _positionMs.value = 0L
        _durationMs.value = 0L
    }

    fun seekTo(ms: Long) {
        // Milliseconds to microseconds, e.g. 1500 ms gives 1,500,000 µs; with no clip only the
        // flow changes.
        clip?.microsecondPosition = ms * 1000
        _positionMs.value = ms
    }

    fun release() {
        stop()
        scope.cancel()
    }

    /**
     * Publishes the clip position every 100 ms and exits once the clip has been cleared by `stop`.
     */
    private fun startPositionTracking() {
        positionJob?.cancel()
        positionJob = scope.launch {
            while (isActive) {
                clip?.let {
                    _positionMs.value = it.microsecondPosition / 1000
                } ?: break
                delay(100)
            }
        }
    }
}
