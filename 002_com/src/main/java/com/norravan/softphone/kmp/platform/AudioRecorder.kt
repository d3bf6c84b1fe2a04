/*
 * Records microphone audio and returns it as a WAV file. `start` picks the first supported capture
 * format and opens a `TargetDataLine`. It then runs a daemon thread that copies raw PCM into a
 * shared in-memory buffer. `stop` ends capture and writes the buffered bytes to a temp WAV file in
 * that format, while `cancel` discards them. Setting `line` to null is the signal the capture
 * thread polls to quit.
 */
package com.norravan.softphone.kmp.platform

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.TargetDataLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** JVM recorder: captures mic to PCM via [TargetDataLine], dumps to a WAV temp file. */
class AudioRecorder {
    /**
     * Volatile because the capture thread polls it while `stop` and `cancel` clear it from other
     * threads.
     */
    @Volatile
    private var line: TargetDataLine? = null
    private var captureThread: Thread? = null
    /**
     * Written by the capture thread and read or reset by `stop` and `cancel`; every access is
     * synchronized on it.
     */
    private val buffer = ByteArrayOutputStream()
    private var startedAt = 0L
    /**
     * Replaced in `start` by the chosen candidate; `stop` uses it for the WAV header and frame
     * count.
     */
    private var format = AudioFormat(44100f, 16, 1, true, false)

    /**
     * Tried in order, so 44.1 kHz mono is preferred and 8 kHz mono is the last resort.
     */
    private val candidateFormats = listOf(
        AudioFormat(44100f, 16, 1, true, false),
        AudioFormat(44100f, 16, 2, true, false),
        AudioFormat(48000f, 16, 1, true, false),
        AudioFormat(48000f, 16, 2, true, false),
        AudioFormat(16000f, 16, 1, true, false),
        AudioFormat(8000f, 16, 1, true, false),
    )

    suspend fun start(): Boolean = withContext(Dispatchers.IO) {
        try {
            // Ends any running session and clears leftover samples before a new one begins.
            cancel()
            buffer.reset()

            val chosen = candidateFormats.firstOrNull { candidate ->
                AudioSystem.isLineSupported(DataLine.Info(TargetDataLine::class.java, candidate))
            } ?: return@withContext false

            format = chosen
            val l = AudioSystem.getLine(DataLine.Info(TargetDataLine::class.java, format)) as TargetDataLine
            l.open(format)
            l.start()
            line = l
            startedAt = System.currentTimeMillis()

            captureThread = Thread {
                val buf = ByteArray(4096)
                // Reads up to 4096 bytes per pass; stops when `line` is cleared or a read returns
                // nothing after the line closes.
                while (line != null) {
                    val n = l.read(buf, 0, buf.size)
                    if (n <= 0) break
                    synchronized(buffer) { buffer.write(buf, 0, n) }
                }
            }.apply { isDaemon = true; start() }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            cancel()
            false
        }
    }

    suspend fun stop(): RecordedAudio? = withContext(Dispatchers.IO) {
        val l = line ?: return@withContext null
        val duration = System.currentTimeMillis() - startedAt
        line = null
        // Clearing `line` first lets the thread exit after its current read; the join waits at
        // most 500 ms before the line is closed anyway.
        try { captureThread?.join(500) } catch (_: Exception) {}
        captureThread = null
        try { l.stop(); l.close() } catch (_: Exception) {}

        val pcm = synchronized(buffer) { buffer.toByteArray() }
        // Empty captures and recordings shorter than 1000 ms yield null.
        if (pcm.isEmpty() || duration < 1000) return@withContext null

        return@withContext try {
            val file = File.createTempFile("voice-", ".wav")
            // Frame count is bytes over frame size, e.g. 16-bit stereo has 4-byte frames, so 8820
            // bytes give 2205 frames.
            val ais = AudioInputStream(
                ByteArrayInputStream(pcm),
                format,
                (pcm.size / format.frameSize).toLong(),
            )
            AudioSystem.write(ais, AudioFileFormat.Type.WAVE, file)
            RecordedAudio(file.absolutePath, file.readBytes(), "audio/wav", duration)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Discards the recording without writing a file; with nothing recording, the null line and
     * thread are simply skipped.
     */
    fun cancel() {
        val l = line
        line = null
        try { captureThread?.join(200) } catch (_: Exception) {}
        captureThread = null
        try { l?.stop(); l?.close() } catch (_: Exception) {}
        synchronized(buffer) { buffer.reset() }
    }
}
