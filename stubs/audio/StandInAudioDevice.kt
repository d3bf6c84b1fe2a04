/*
 * Stand-in for a sound card, for machines that have none (containers, CI). Not a replacement for any library:
 * a Java Sound mixer provider with one microphone line that records silence at the format's real rate, one
 * speaker line that plays nothing and a clip that plays through such a speaker. It is listed in META-INF/services
 * but offers its mixer only when the program runs with -Dstandin.audio=true, so a machine with a real sound card
 * sees no difference.
 * With -Dstandin.audio.mic=/path/to/file.wav the microphone hears that file, over and over, in place of silence.
 */
package stubs.audio

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip
import javax.sound.sampled.Control
import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.LineEvent
import javax.sound.sampled.LineListener
import javax.sound.sampled.LineUnavailableException
import javax.sound.sampled.Mixer
import javax.sound.sampled.SourceDataLine
import javax.sound.sampled.TargetDataLine
import javax.sound.sampled.spi.MixerProvider
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class StandInAudioProvider : MixerProvider() {
    override fun getMixerInfo(): Array<Mixer.Info> =
        if (System.getProperty("standin.audio") == "true") arrayOf(StandInMixer.INFO) else emptyArray()

    override fun getMixer(info: Mixer.Info?): Mixer =
        if (info == StandInMixer.INFO && getMixerInfo().isNotEmpty()) StandInMixer
        else throw IllegalArgumentException("no such mixer: $info")
}

object StandInMixer : Mixer {
    val INFO = object : Mixer.Info("Stand-in audio", "stand-in", "silent microphone and speaker", "1") {}
    private val FORMAT = AudioFormat(AudioSystem.NOT_SPECIFIED.toFloat(), 16, AudioSystem.NOT_SPECIFIED, true, false)
    private val targetInfo = DataLine.Info(TargetDataLine::class.java, FORMAT)
    private val sourceInfo = DataLine.Info(SourceDataLine::class.java, FORMAT)
    private val clipInfo = DataLine.Info(Clip::class.java, arrayOf(FORMAT, AudioFormat(AudioSystem.NOT_SPECIFIED.toFloat(), 16, AudioSystem.NOT_SPECIFIED, true, true)),
        AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED)

    override fun getMixerInfo(): Mixer.Info = INFO
    override fun getSourceLineInfo(): Array<Line.Info> = arrayOf(sourceInfo, clipInfo)
    override fun getTargetLineInfo(): Array<Line.Info> = arrayOf(targetInfo)
    override fun getSourceLineInfo(info: Line.Info): Array<Line.Info> = getSourceLineInfo().filter { info.matches(it) }.toTypedArray()
    override fun getTargetLineInfo(info: Line.Info): Array<Line.Info> = if (info.matches(targetInfo)) arrayOf(targetInfo) else emptyArray()
    override fun isLineSupported(info: Line.Info): Boolean = runCatching { getLine(info) }.isSuccess

    override fun getLine(info: Line.Info): Line = when {
        info.lineClass.isAssignableFrom(TargetDataLine::class.java) && info.matches(targetInfo) -> StandInLine(targetInfo, capture = true)
        info.lineClass.isAssignableFrom(SourceDataLine::class.java) && info.matches(sourceInfo) -> StandInLine(sourceInfo, capture = false)
        info.lineClass.isAssignableFrom(Clip::class.java) && info.matches(clipInfo) -> StandInClip(clipInfo)
        else -> throw LineUnavailableException("not supported: $info")
    }

    override fun getMaxLines(info: Line.Info): Int = AudioSystem.NOT_SPECIFIED
    override fun getSourceLines(): Array<Line> = emptyArray()
    override fun getTargetLines(): Array<Line> = emptyArray()
    override fun synchronize(lines: Array<out Line>?, maintainSync: Boolean) = throw IllegalArgumentException("no synchronization")
    override fun unsynchronize(lines: Array<out Line>?) = Unit
    override fun isSynchronizationSupported(lines: Array<out Line>?, maintainSync: Boolean) = false
    override fun getLineInfo(): Line.Info = Line.Info(Mixer::class.java)
    override fun open() = Unit
    override fun close() = Unit
    override fun isOpen() = true
    override fun getControls(): Array<Control> = emptyArray()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?): Control = throw IllegalArgumentException("no controls")
    override fun addLineListener(listener: LineListener?) = Unit
    override fun removeLineListener(listener: LineListener?) = Unit
}

/** The microphone's signal: the WAV file named by -Dstandin.audio.mic, as 16-bit samples in a line's format; null for silence. */
private object MicSignal {
    private val converted = HashMap<Pair<Float, Int>, ShortArray?>()

    @Synchronized
    fun samples(rate: Float, channels: Int): ShortArray? = converted.getOrPut(rate to channels) {
        val path = System.getProperty("standin.audio.mic")?.takeIf { it.isNotBlank() } ?: return@getOrPut null
        runCatching { load(File(path), rate, channels.coerceAtLeast(1)) }
            .onFailure { System.err.println("stand-in microphone: cannot read $path: $it") }
            .getOrNull()?.takeIf { it.isNotEmpty() }
    }

    /** Reads the file, mixes it to mono and brings it to [rate] (linear), then repeats each sample on [channels]. */
    private fun load(file: File, rate: Float, channels: Int): ShortArray {
        val (fileRate, mono) = monoSamples(AudioSystem.getAudioInputStream(file))
        val samples = resampled(mono, fileRate, rate)
        return ShortArray(samples.size * channels) { samples[it / channels] }
    }
}

/** Audio in any PCM format Java Sound reads, mixed to mono: its sample rate and its 16-bit sample values. */
internal fun monoSamples(source: AudioInputStream): Pair<Float, DoubleArray> {
    val pcm = AudioFormat(source.format.sampleRate, 16, source.format.channels, true, false)
    val bytes = AudioSystem.getAudioInputStream(pcm, source).use { it.readAllBytes() }
    val channels = pcm.channels
    return pcm.sampleRate to DoubleArray(bytes.size / (2 * channels)) { i ->
        var sum = 0
        for (c in 0 until channels) {
            val at = (i * channels + c) * 2
            sum += (bytes[at + 1].toInt() shl 8) or (bytes[at].toInt() and 0xFF)
        }
        sum.toDouble() / channels
    }
}

/** [mono] sampled at [from] Hz, brought to [to] Hz by linear interpolation. */
internal fun resampled(mono: DoubleArray, from: Float, to: Float): ShortArray {
    if (mono.isEmpty()) return ShortArray(0)
    val step = from / to.toDouble()
    return ShortArray((mono.size / step).toInt()) { i ->
        val x = i * step
        val j = x.toInt().coerceAtMost(mono.size - 1)
        val next = mono[(j + 1).coerceAtMost(mono.size - 1)]
        (mono[j] + (next - mono[j]) * (x - j)).toInt().coerceIn(-32768, 32767).toShort()
    }
}

/** One line: as a microphone it reads silence (or the WAV of -Dstandin.audio.mic) paced by the format's rate; as a speaker it takes and drops bytes at that rate. */
private class StandInLine(private val info: DataLine.Info, private val capture: Boolean) : TargetDataLine, SourceDataLine {
    private var format = AudioFormat(8000f, 16, 1, true, false)
    private var bufferSize = 3200
    private var open = false
    private var running = false
    private var frames = 0L
    private var startedAt = 0L

    override fun open(format: AudioFormat, bufferSize: Int) {
        this.format = format; this.bufferSize = bufferSize.coerceAtLeast(format.frameSize.coerceAtLeast(1)); open = true
    }
    override fun open(format: AudioFormat) = open(format, (format.frameRate * format.frameSize / 5).toInt())
    override fun open() = open(format)

    /**
     * Blocks until the bytes asked for would have passed at the line's real rate, like a device. When the reader is
     * interrupted it returns the bytes that have passed by then, as a real line does, and keeps the interrupt.
     */
    private fun pace(len: Int): Int {
        val frameSize = format.frameSize.coerceAtLeast(1)
        val n = len - len % frameSize
        if (!running) return 0
        val before = frames
        frames += n / frameSize
        val due = startedAt + (frames * 1000 / format.frameRate.toDouble()).toLong()
        val wait = due - System.currentTimeMillis()
        if (wait > 0) {
            try {
                Thread.sleep(wait)
            } catch (_: InterruptedException) {
                Thread.currentThread().interrupt()
                val passed = ((System.currentTimeMillis() - startedAt) * format.frameRate.toDouble() / 1000).toLong()
                frames = passed.coerceIn(before, frames)
                return ((frames - before) * frameSize).toInt()
            }
        }
        return n
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val start = frames
        val n = pace(len)
        val signal = MicSignal.samples(format.frameRate, format.channels)
        if (signal == null || format.sampleSizeInBits != 16) {
            b.fill(0, off, off + n)
            return n
        }
        val channels = format.channels.coerceAtLeast(1)
        for (k in 0 until n / 2) {
            val v = signal[((start * channels + k) % signal.size).toInt()].toInt()
            val lo = off + 2 * k
            if (format.isBigEndian) { b[lo] = (v shr 8).toByte(); b[lo + 1] = v.toByte() } else { b[lo] = v.toByte(); b[lo + 1] = (v shr 8).toByte() }
        }
        return n
    }
    override fun write(b: ByteArray, off: Int, len: Int): Int = pace(len)

    override fun start() { if (!running) { running = true; startedAt = System.currentTimeMillis(); frames = 0 } }
    override fun stop() { running = false }
    override fun close() { running = false; open = false }
    override fun drain() = Unit
    override fun flush() = Unit
    override fun isRunning() = running
    override fun isActive() = running
    override fun getFormat() = format
    override fun getBufferSize() = bufferSize
    override fun available() = if (capture) 0 else bufferSize
    override fun getFramePosition() = frames.toInt()
    override fun getLongFramePosition() = frames
    override fun getMicrosecondPosition() = (frames * 1_000_000 / format.frameRate.toDouble()).toLong()
    override fun getLevel() = AudioSystem.NOT_SPECIFIED.toFloat()
    override fun getLineInfo(): Line.Info = info
    override fun isOpen() = open
    override fun getControls(): Array<Control> = emptyArray()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?): Control = throw IllegalArgumentException("no controls")
    override fun addLineListener(listener: LineListener?) = Unit
    override fun removeLineListener(listener: LineListener?) = Unit
}

/**
 * A clip: holds a stream's bytes and, once started, plays them from its position on through a speaker line at the
 * stream's pace, telling its listeners START and then STOP (at the end or on stop()). Only what a player needs.
 */
private class StandInClip(private val info: DataLine.Info) : Clip {
    private var format = AudioFormat(8000f, 16, 1, true, false)
    private var data = ByteArray(0)
    @Volatile private var frame = 0
    @Volatile private var running = false
    private var player: Thread? = null
    private val listeners = CopyOnWriteArrayList<LineListener>()

    override fun open(stream: AudioInputStream) { format = stream.format; data = stream.readAllBytes() }
    override fun start() {
        if (running) return
        running = true
        player = thread(isDaemon = true, name = "stand-in clip") {
            val speaker = StandInLine(info, capture = false).also { it.open(format); it.start() }
            val chunk = (format.frameRate / 50).toInt().coerceAtLeast(1) * format.frameSize
            tell(LineEvent.Type.START)
            while (running && frame < getFrameLength()) {
                val at = frame * format.frameSize
                frame += speaker.write(data, at, minOf(chunk, data.size - at)) / format.frameSize
            }
            running = false
            tell(LineEvent.Type.STOP)
        }
    }
    override fun stop() {
        running = false
        player?.takeIf { it != Thread.currentThread() }?.run { interrupt(); join() }
    }
    override fun close() = stop()
    private fun tell(type: LineEvent.Type) = listeners.forEach { it.update(LineEvent(this, type, frame.toLong())) }
    override fun addLineListener(listener: LineListener) { listeners += listener }
    override fun removeLineListener(listener: LineListener) { listeners -= listener }

    override fun getFrameLength() = data.size / format.frameSize
    override fun getMicrosecondLength() = (getFrameLength() * 1_000_000L / format.frameRate.toDouble()).toLong()
    override fun getFramePosition() = frame
    override fun getLongFramePosition() = frame.toLong()
    override fun getMicrosecondPosition() = (frame * 1_000_000L / format.frameRate.toDouble()).toLong()
    override fun setFramePosition(frames: Int) { frame = frames.coerceIn(0, getFrameLength()) }
    override fun setMicrosecondPosition(microseconds: Long) { setFramePosition((microseconds * format.frameRate / 1_000_000).toInt()) }
    override fun isRunning() = running
    override fun isActive() = running
    override fun isOpen() = true
    override fun getFormat() = format
    override fun getLineInfo(): Line.Info = info

    private fun no(): Nothing = throw UnsupportedOperationException("not in the stand-in clip")
    override fun open(format: AudioFormat?, data: ByteArray?, offset: Int, bufferSize: Int) = no()
    override fun open() = no()
    override fun setLoopPoints(start: Int, end: Int) = no()
    override fun loop(count: Int) = no()
    override fun drain() = no()
    override fun flush() = no()
    override fun getBufferSize() = no()
    override fun available() = no()
    override fun getLevel() = no()
    override fun getControls(): Array<Control> = emptyArray()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?): Control = throw IllegalArgumentException("no controls")
}
