/*
 * Lists desktop audio input and output devices and runs microphone and speaker tests on daemon
 * threads. Each test entry point calls stopTest first, then sets the volatile isTestRunning flag
 * that the worker loops poll. stopTest clears that flag, closes the line held in activeLine and
 * interrupts the thread. The input test reports levels from 0 to 1, and the output test plays a
 * three-second 440 Hz tone.
 */
package com.norravan.softphone.kmp.platform

import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDeviceInfo
import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDevices
import com.eddyslarez.kmpsiprtc.services.audio.DesktopMicrophoneLevelMeter
import com.norravan.softphone.core.model.app.AudioDevice
import javax.sound.sampled.AudioFormat
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.sin

// El acceso a los dispositivos de audio del sistema está en DesktopAudioDevices.

class AudioDeviceProvider {

    /**
     * Thread running the current test, kept so stopTest can interrupt it.
     */
    @Volatile
    private var testingThread: Thread? = null
    /**
     * Shared stop signal, volatile so a stopTest call on another thread is seen by the worker's
     * loop.
     */
    @Volatile
    private var isTestRunning = false
    /**
     * Line opened by the running test, held so stopTest can close it from the calling thread.
     */
    @Volatile
    private var activeLine: javax.sound.sampled.DataLine? = null

    fun getInputDevices(): List<AudioDevice> =
        DesktopAudioDevices.refresh().inputs.map { it.toAppDevice() }

    fun getOutputDevices(): List<AudioDevice> =
        DesktopAudioDevices.refresh().outputs.map { it.toAppDevice() }

    fun testInputDevice(deviceId: String, onLevel: (Float) -> Unit) {
        stopTest()
        isTestRunning = true

        testingThread = thread(isDaemon = true) {
            // The call-audio meter is tried first, and raw capture runs only when that meter fails
            // to start.
            if (testWithCallAudioPath(deviceId, onLevel)) return@thread

            var line: javax.sound.sampled.TargetDataLine? = null
            try {
                val format = getAudioFormat()
                val opened = DesktopAudioDevices.openCaptureLine(deviceId, format)
                // The line is stored before open so the finally block also closes it when open or
                // start throws.
                line = opened
                opened.open(format)
                activeLine = opened
                opened.start()

                val buffer = ByteArray(1024)

                while (isTestRunning) {
                    val read = opened.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        var sum = 0.0
                        for (i in 0 until read step 2) {
                            if (i + 1 < read) {
                                // Rebuilds a signed little-endian 16-bit sample: the high byte
                                // keeps its sign and the low byte is masked, so bytes 0x00, 0x80
                                // give -32768.
                                val sample = (buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)
                                sum += abs(sample.toDouble())
                            }
                        }
                        val average = sum / (read / 2)
                        // Mean absolute amplitude divided by full scale: 512 samples of magnitude
                        // 16384 give a level of 0.5.
                        val level = (average / 32768.0).coerceIn(0.0, 1.0).toFloat()
                        onLevel(level)
                    }
                }
            } catch (_: Exception) {
                // Any capture failure reports a single zero level and ends the test.
                onLevel(0f)
            } finally {
                line?.let { closeQuietly(it) }
            }
        }
    }

    /**
     * Mide el nivel por la misma ruta de audio que usan las llamadas, con el micrófono
     * elegido como origen. Devuelve false si el medidor no puede arrancar.
     */
    private fun testWithCallAudioPath(deviceId: String, onLevel: (Float) -> Unit): Boolean {
        val meter = DesktopMicrophoneLevelMeter()
        try {
            // Levels arriving after stopTest cleared the flag are dropped.
            meter.start(deviceId) { level -> if (isTestRunning) onLevel(level) }
        } catch (_: Throwable) {
            return false
        }
        return try {
            while (isTestRunning) {
                // The meter delivers levels on its own, so this thread only waits, and an
                // interrupt from stopTest ends the wait early.
                Thread.sleep(LEVEL_TEST_POLL_MS)
            }
            true
        } catch (_: InterruptedException) {
            true
        } finally {
            meter.stop()
        }
    }

    fun testOutputDevice(deviceId: String) {
        stopTest()
        isTestRunning = true

        testingThread = thread(isDaemon = true) {
            var line: javax.sound.sampled.SourceDataLine? = null
            try {
                val format = getAudioFormat()
                val opened = DesktopAudioDevices.openRenderLine(deviceId, format)
                line = opened
                opened.open(format)
                activeLine = opened
                opened.start()

                // Tono simple de 3 segundos.
                val sampleRate = format.sampleRate
                val durationInMs = 3000
                // At 44100 Hz this is 132300 samples, written as 264600 bytes.
                val numSamples = (sampleRate * durationInMs / 1000).toInt()
                val data = ByteArray(numSamples * 2)
                val freq = 440.0

                for (i in 0 until numSamples) {
                    if (!isTestRunning) break
                    val angle = 2.0 * Math.PI * freq * i / sampleRate
                    val sample = (sin(angle) * 16000).toInt().toShort()
                    data[i * 2] = (sample.toInt() and 0xFF).toByte()
                    data[i * 2 + 1] = (sample.toInt() shr 8).toByte()
                }

                // The tone is played only if no stop arrived during synthesis, and drain blocks
                // until it has been played.
                if (isTestRunning) {
                    opened.write(data, 0, data.size)
                    opened.drain()
                }
                isTestRunning = false

            } catch (_: Exception) {
            } finally {
                line?.let { closeQuietly(it) }
            }
        }
    }

    fun stopTest() {
        isTestRunning = false
        activeLine?.let(::closeQuietly)
        testingThread?.interrupt()
        testingThread = null
    }

    private fun closeQuietly(line: javax.sound.sampled.DataLine) {
        // The identity check keeps a newer test's line in activeLine when an older line is closed.
        if (activeLine === line) activeLine = null
        runCatching { line.stop() }
        runCatching { line.close() }
    }

    private fun DesktopAudioDeviceInfo.toAppDevice(): AudioDevice =
        AudioDevice(id = id, name = name, isDefault = isDefault)

    private fun getAudioFormat(): AudioFormat {
        return AudioFormat(
            44100f,     // Sample Rate
            16,         // Sample Size
            1,          // Channels (Mono)
            true,       // Signed
            false       // Little Endian
        )
    }
}
