// Part of the stand-in for the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any registry):
// the media of one call, G.711 PCMU over RTP (8 kHz mono, 20 ms frames). Captures from and renders to
// javax.sound lines where a device exists; sends silence where none does. With call recording on, the
// call's two directions are kept and written at its end as three WAV files (local, remote, mixed).
package com.eddyslarez.kmpsiprtc.sip

import com.eddyslarez.kmpsiprtc.platform.log
import com.eddyslarez.kmpsiprtc.services.audio.AudioStreamListener
import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDevices
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentLinkedQueue
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.SourceDataLine
import javax.sound.sampled.TargetDataLine
import kotlin.concurrent.thread
import kotlin.random.Random

/** Switches shared by all calls: the audio tap and the two directions. */
internal object AudioTap {
    @Volatile var listener: AudioStreamListener? = null
    @Volatile var streamingCallId: String? = null
    @Volatile var localEnabled = true
    @Volatile var remoteEnabled = true
    /** PCM 8 kHz 16-bit mono queued by injectLocalAudio, sent instead of the microphone. */
    val injected = ConcurrentLinkedQueue<ShortArray>()
    /** Where calls are recorded while call recording is on; null when it is off. */
    @Volatile var recordingsDirectory: File? = null
}

/**
 * The two directions of one call as 8 kHz 16-bit PCM, kept on the call's clock: a direction that had no audio for a
 * while (no packets) is filled with silence up to the time its next audio came, so the tracks stay aligned for mixing.
 */
internal class CallRecording(private val directory: File) {
    private val startedAt = System.nanoTime()
    private val local = ByteArrayOutputStream()
    private val remote = ByteArrayOutputStream()

    fun addLocal(pcm: ByteArray) = add(local, pcm)

    fun addRemote(pcm: ByteArray) = add(remote, pcm)

    @Synchronized
    private fun add(track: ByteArrayOutputStream, pcm: ByteArray) {
        val dueBytes = ((System.nanoTime() - startedAt) / 125_000L * 2 - pcm.size).coerceAtLeast(0)
        if (dueBytes - track.size() > SLACK_BYTES) track.write(ByteArray((dueBytes - track.size()).toInt()))
        track.write(pcm)
    }

    /** Writes `[callId__]local_to_remote_{local|remote|mixed}_<end ms>.wav`; returns the files written. */
    @Synchronized
    fun save(callId: String, localNumber: String, remoteNumber: String): List<File> {
        directory.mkdirs()
        val endedAt = System.currentTimeMillis()
        val base = "${safe(callId)}__${safe(localNumber)}_to_${safe(remoteNumber)}"
        val l = local.toByteArray()
        val r = remote.toByteArray()
        val mixed = ByteArray(maxOf(l.size, r.size))
        for (i in 0 until mixed.size / 2) {
            val sum = sample(l, i) + sample(r, i)
            val v = sum.coerceIn(-32768, 32767)
            mixed[2 * i] = v.toByte()
            mixed[2 * i + 1] = (v shr 8).toByte()
        }
        return listOf("local" to l, "remote" to r, "mixed" to mixed).map { (type, pcm) ->
            File(directory, "${base}_${type}_$endedAt.wav").also { file ->
                val format = AudioFormat(8000f, 16, 1, true, false)
                AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), format, (pcm.size / 2).toLong()), AudioFileFormat.Type.WAVE, file)
            }
        }
    }

    private fun sample(pcm: ByteArray, i: Int): Int =
        if (2 * i + 1 < pcm.size) (pcm[2 * i + 1].toInt() shl 8) or (pcm[2 * i].toInt() and 0xFF) else 0

    private fun safe(value: String): String = value.replace(Regex("[^A-Za-z0-9.-]"), "-")

    private companion object {
        /** 60 ms: jitter that is not a gap. */
        const val SLACK_BYTES = 960
    }
}

internal class RtpAudioSession(private val callId: String) {
    val socket: DatagramSocket = openEvenPort()
    val localPort: Int get() = socket.localPort

    @Volatile var muted = false
    @Volatile var onHold = false
    @Volatile private var running = false
    @Volatile private var remote: InetSocketAddress? = null
    private var sender: Thread? = null
    private var receiver: Thread? = null
    private val ssrc = Random.nextInt()
    private val format = AudioFormat(8000f, 16, 1, true, false)
    /** The call's audio while recording is on (from the moment its media starts). */
    @Volatile var recording: CallRecording? = null
        private set

    fun start(remoteHost: String, remotePort: Int) {
        remote = InetSocketAddress(remoteHost, remotePort)
        if (running) return
        running = true
        recording = AudioTap.recordingsDirectory?.let(::CallRecording)
        sender = thread(isDaemon = true, name = "rtp-send-$callId") { sendLoop() }
        receiver = thread(isDaemon = true, name = "rtp-recv-$callId") { receiveLoop() }
    }

    fun updateRemote(remoteHost: String, remotePort: Int) {
        remote = InetSocketAddress(remoteHost, remotePort)
    }

    fun stop() {
        running = false
        socket.close()
        sender?.interrupt()
        receiver?.interrupt()
    }

    private fun sendLoop() {
        val capture: TargetDataLine? = runCatching {
            DesktopAudioDevices.openCaptureLine(DesktopAudioDevices.selectedInputId, format).also { it.open(format); it.start() }
        }.onFailure { log.w(TAG) { "no capture device, sending silence: ${it.message}" } }.getOrNull()
        val pcmBytes = ByteArray(FRAME_SAMPLES * 2)
        var seq = Random.nextInt(0, 0xFFFF)
        var timestamp = Random.nextInt()
        var nextAt = System.nanoTime()
        try {
            while (running) {
                val samples = ShortArray(FRAME_SAMPLES)
                if (capture != null) {
                    val read = capture.read(pcmBytes, 0, pcmBytes.size)
                    for (i in 0 until read / 2) samples[i] = ((pcmBytes[2 * i + 1].toInt() shl 8) or (pcmBytes[2 * i].toInt() and 0xFF)).toShort()
                } else {
                    nextAt += FRAME_NANOS
                    val wait = nextAt - System.nanoTime()
                    if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
                }
                val tapOn = AudioTap.streamingCallId == callId
                if (tapOn) AudioTap.listener?.onLocalAudioData(toBytes(samples), 8000, 1, 16)
                val injected = if (tapOn) AudioTap.injected.poll() else null
                val outgoing = when {
                    injected != null -> injected
                    muted || onHold || !AudioTap.localEnabled -> ShortArray(FRAME_SAMPLES)
                    else -> samples
                }
                recording?.addLocal(toBytes(outgoing))
                val target = remote ?: continue
                val packet = ByteArray(12 + FRAME_SAMPLES)
                packet[0] = 0x80.toByte(); packet[1] = 0 // PT 0 = PCMU
                packet[2] = (seq shr 8).toByte(); packet[3] = seq.toByte()
                for (i in 0..3) packet[4 + i] = (timestamp shr (24 - 8 * i)).toByte()
                for (i in 0..3) packet[8 + i] = (ssrc shr (24 - 8 * i)).toByte()
                for (i in 0 until FRAME_SAMPLES) packet[12 + i] = linearToUlaw(outgoing.getOrElse(i) { 0 }.toInt())
                runCatching { socket.send(DatagramPacket(packet, packet.size, target)) }
                seq = (seq + 1) and 0xFFFF
                timestamp += FRAME_SAMPLES
            }
        } catch (_: InterruptedException) {
        } finally {
            capture?.let { runCatching { it.close() } }
        }
    }

    private fun receiveLoop() {
        val render: SourceDataLine? = runCatching {
            DesktopAudioDevices.openRenderLine(DesktopAudioDevices.selectedOutputId, format).also { it.open(format); it.start() }
        }.onFailure { log.w(TAG) { "no render device, remote audio dropped: ${it.message}" } }.getOrNull()
        val buffer = ByteArray(2048)
        try {
            while (running) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (_: SocketException) {
                    break
                }
                if (packet.length <= 12 || (buffer[1].toInt() and 0x7F) != 0) continue
                val cc = buffer[0].toInt() and 0x0F
                val start = 12 + cc * 4
                val pcm = ByteArray((packet.length - start) * 2)
                for (i in start until packet.length) {
                    val s = ulawToLinear(buffer[i])
                    pcm[(i - start) * 2] = s.toByte()
                    pcm[(i - start) * 2 + 1] = (s shr 8).toByte()
                }
                if (AudioTap.streamingCallId == callId) AudioTap.listener?.onRemoteAudioData(pcm, 8000, 1, 16)
                recording?.addRemote(pcm)
                if (render != null && AudioTap.remoteEnabled && !onHold) render.write(pcm, 0, pcm.size)
            }
        } finally {
            render?.let { runCatching { it.close() } }
        }
    }

    companion object {
        private const val TAG = "[RTP]"
        const val FRAME_SAMPLES = 160
        private const val FRAME_NANOS = 20_000_000L

        private fun openEvenPort(): DatagramSocket {
            repeat(50) {
                val port = 20000 + 2 * Random.nextInt(0, 5000)
                runCatching { return DatagramSocket(port) }
            }
            return DatagramSocket(0)
        }

        fun toBytes(samples: ShortArray): ByteArray {
            val out = ByteArray(samples.size * 2)
            for (i in samples.indices) {
                out[2 * i] = samples[i].toInt().toByte()
                out[2 * i + 1] = (samples[i].toInt() shr 8).toByte()
            }
            return out
        }

        /** G.711 mu-law encoding of one 16-bit sample. */
        fun linearToUlaw(sample: Int): Byte {
            var s = sample.coerceIn(-32635, 32635)
            val sign = if (s < 0) 0x80 else 0
            if (s < 0) s = -s
            s += 0x84
            var exponent = 7
            var mask = 0x4000
            while (exponent > 0 && (s and mask) == 0) { exponent--; mask = mask shr 1 }
            val mantissa = (s shr (exponent + 3)) and 0x0F
            return (sign or (exponent shl 4) or mantissa).inv().toByte()
        }

        fun ulawToLinear(value: Byte): Int {
            val u = value.toInt().inv() and 0xFF
            val sign = u and 0x80
            val exponent = (u shr 4) and 0x07
            val mantissa = u and 0x0F
            val magnitude = (((mantissa shl 3) + 0x84) shl exponent) - 0x84
            return if (sign != 0) -magnitude else magnitude
        }

        /** Converts PCM of any rate/channels (16-bit LE) to 8 kHz mono frames of 20 ms. */
        fun toFrames(pcm: ByteArray, sampleRate: Int, channels: Int): List<ShortArray> {
            val frames = pcm.size / (2 * channels)
            val mono = ShortArray(frames) { i ->
                var sum = 0
                for (c in 0 until channels) {
                    val at = (i * channels + c) * 2
                    sum += (pcm[at + 1].toInt() shl 8) or (pcm[at].toInt() and 0xFF)
                }
                (sum / channels).toShort()
            }
            val outCount = (mono.size.toLong() * 8000 / sampleRate).toInt()
            val resampled = ShortArray(outCount) { i -> mono[(i.toLong() * sampleRate / 8000).toInt().coerceAtMost(mono.size - 1)] }
            return resampled.toList().chunked(FRAME_SAMPLES).map { chunk -> ShortArray(FRAME_SAMPLES) { chunk.getOrElse(it) { 0 } } }
        }
    }
}
