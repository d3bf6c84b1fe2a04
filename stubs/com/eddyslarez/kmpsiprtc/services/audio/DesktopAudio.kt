// Stands in for the desktop audio services of the SIP/RTC library com.eddyslarez.kmpsiprtc (not
// served by any registry): javax.sound device lists and lines, a microphone level meter, audio
// diagnostics and the listener for the call audio tap. Written from the app's callers.
package com.eddyslarez.kmpsiprtc.services.audio

import com.eddyslarez.kmpsiprtc.platform.log
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.Mixer
import javax.sound.sampled.SourceDataLine
import javax.sound.sampled.TargetDataLine
import kotlin.concurrent.thread
import kotlin.math.abs

/** Receives the PCM of a call while the audio tap runs (16-bit little-endian). */
interface AudioStreamListener {
    fun onRemoteAudioData(data: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) =
        onRemoteAudio(data, sampleRate, channels)

    fun onLocalAudioData(data: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int) =
        onLocalAudio(data, sampleRate, channels)

    fun onRemoteAudio(pcmData: ByteArray, sampleRate: Int, channels: Int) {}

    fun onLocalAudio(pcmData: ByteArray, sampleRate: Int, channels: Int) {}

    fun onStreamError(error: String) {}
}

/** One javax.sound mixer; [id] is the mixer name. */
data class DesktopAudioDeviceInfo(
    val id: String,
    val name: String,
    val isDefault: Boolean,
)

data class DesktopAudioDeviceList(
    val inputs: List<DesktopAudioDeviceInfo>,
    val outputs: List<DesktopAudioDeviceInfo>,
)

/** Lists javax.sound mixers and opens lines on the one chosen by id (null/blank: system default). */
object DesktopAudioDevices {
    @Volatile
    var selectedInputId: String? = null

    @Volatile
    var selectedOutputId: String? = null

    @Volatile
    private var last = DesktopAudioDeviceList(emptyList(), emptyList())

    @JvmName("selectInputId")
    fun setSelectedInputId(id: String?) {
        selectedInputId = id
    }

    @JvmName("selectOutputId")
    fun setSelectedOutputId(id: String?) {
        selectedOutputId = id
    }

    val current: DesktopAudioDeviceList get() = last

    fun refresh(): DesktopAudioDeviceList {
        val mixers = runCatching { AudioSystem.getMixerInfo().toList() }.getOrDefault(emptyList())
        val inputs = mutableListOf<DesktopAudioDeviceInfo>()
        val outputs = mutableListOf<DesktopAudioDeviceInfo>()
        for (info in mixers) {
            val mixer = runCatching { AudioSystem.getMixer(info) }.getOrNull() ?: continue
            if (runCatching { mixer.isLineSupported(DataLine.Info(TargetDataLine::class.java, null)) }.getOrDefault(false)) {
                inputs += DesktopAudioDeviceInfo(info.name, info.name, isDefault = inputs.isEmpty())
            }
            if (runCatching { mixer.isLineSupported(DataLine.Info(SourceDataLine::class.java, null)) }.getOrDefault(false)) {
                outputs += DesktopAudioDeviceInfo(info.name, info.name, isDefault = outputs.isEmpty())
            }
        }
        last = DesktopAudioDeviceList(inputs, outputs)
        return last
    }

    private fun mixerFor(id: String?): Mixer? {
        if (id.isNullOrBlank()) return null
        val info = AudioSystem.getMixerInfo().firstOrNull { it.name == id } ?: return null
        return AudioSystem.getMixer(info)
    }

    /** An unopened capture line on [deviceId]; throws when no device can capture this format. */
    fun openCaptureLine(deviceId: String?, format: AudioFormat): TargetDataLine {
        val info = DataLine.Info(TargetDataLine::class.java, format)
        val mixer = mixerFor(deviceId)
        return (if (mixer != null && mixer.isLineSupported(info)) mixer.getLine(info) else AudioSystem.getLine(info)) as TargetDataLine
    }

    /** An unopened render line on [deviceId]; throws when no device can play this format. */
    fun openRenderLine(deviceId: String?, format: AudioFormat): SourceDataLine {
        val info = DataLine.Info(SourceDataLine::class.java, format)
        val mixer = mixerFor(deviceId)
        return (if (mixer != null && mixer.isLineSupported(info)) mixer.getLine(info) else AudioSystem.getLine(info)) as SourceDataLine
    }

    fun hasCapture(): Boolean = runCatching { AudioSystem.isLineSupported(DataLine.Info(TargetDataLine::class.java, null)) }.getOrDefault(false)

    fun hasRender(): Boolean = runCatching { AudioSystem.isLineSupported(DataLine.Info(SourceDataLine::class.java, null)) }.getOrDefault(false)
}

/** Reads the microphone the calls use and reports its level (0..1) about 20 times a second. */
class DesktopMicrophoneLevelMeter {
    @Volatile
    private var running = false
    private var worker: Thread? = null
    private var line: Line? = null

    /** Opens the device at once (throws when it cannot) and reports levels on a daemon thread. */
    fun start(deviceId: String?, onLevel: (Float) -> Unit) {
        stop()
        val format = AudioFormat(16000f, 16, 1, true, false)
        val capture = DesktopAudioDevices.openCaptureLine(deviceId, format)
        capture.open(format)
        capture.start()
        line = capture
        running = true
        worker = thread(isDaemon = true, name = "mic-level") {
            val buffer = ByteArray(640)
            while (running) {
                val read = capture.read(buffer, 0, buffer.size)
                if (read <= 1) continue
                var peak = 0
                for (i in 0 until read - 1 step 2) {
                    val sample = (buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)
                    peak = maxOf(peak, abs(sample))
                }
                onLevel((peak / 32768f).coerceIn(0f, 1f))
            }
        }
    }

    fun stop() {
        running = false
        line?.let { runCatching { it.close() } }
        line = null
        worker?.interrupt()
        worker = null
    }
}

/** Audio log lines, written with the library's log; [snapshot] writes the device state. */
object DesktopAudioDiagnostics {
    fun info(message: String) {
        log.i(TAG) { message }
    }

    fun snapshot(trigger: String) {
        val devices = DesktopAudioDevices.refresh()
        log.i(TAG) {
            "snapshot[$trigger] input=${DesktopAudioDevices.selectedInputId ?: "default"} " +
                "output=${DesktopAudioDevices.selectedOutputId ?: "default"} " +
                "inputs=${devices.inputs.map { it.name }} outputs=${devices.outputs.map { it.name }}"
        }
    }

    private const val TAG = "[AUDIO]"
}
