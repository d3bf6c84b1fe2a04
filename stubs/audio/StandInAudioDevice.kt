/*
 * Stand-in for a sound card, for machines that have none (containers, CI). Not a replacement for any library:
 * a Java Sound mixer provider with one microphone line that records silence at the format's real rate and one
 * speaker line that plays nothing. It is listed in META-INF/services but offers its mixer only when the program
 * runs with -Dstandin.audio=true, so a machine with a real sound card sees no difference.
 */
package stubs.audio

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Control
import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.LineListener
import javax.sound.sampled.LineUnavailableException
import javax.sound.sampled.Mixer
import javax.sound.sampled.SourceDataLine
import javax.sound.sampled.TargetDataLine
import javax.sound.sampled.spi.MixerProvider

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

    override fun getMixerInfo(): Mixer.Info = INFO
    override fun getSourceLineInfo(): Array<Line.Info> = arrayOf(sourceInfo)
    override fun getTargetLineInfo(): Array<Line.Info> = arrayOf(targetInfo)
    override fun getSourceLineInfo(info: Line.Info): Array<Line.Info> = if (info.matches(sourceInfo)) arrayOf(sourceInfo) else emptyArray()
    override fun getTargetLineInfo(info: Line.Info): Array<Line.Info> = if (info.matches(targetInfo)) arrayOf(targetInfo) else emptyArray()
    override fun isLineSupported(info: Line.Info): Boolean = runCatching { getLine(info) }.isSuccess

    override fun getLine(info: Line.Info): Line = when {
        info.lineClass.isAssignableFrom(TargetDataLine::class.java) && info.matches(targetInfo) -> StandInLine(targetInfo, capture = true)
        info.lineClass.isAssignableFrom(SourceDataLine::class.java) && info.matches(sourceInfo) -> StandInLine(sourceInfo, capture = false)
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

/** One line: as a microphone it reads silence paced by the format's rate; as a speaker it takes and drops bytes at that rate. */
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

    /** Blocks until the bytes asked for would have passed at the line's real rate, like a device. */
    private fun pace(len: Int): Int {
        val frameSize = format.frameSize.coerceAtLeast(1)
        val n = len - len % frameSize
        if (!running) return 0
        frames += n / frameSize
        val due = startedAt + (frames * 1000 / format.frameRate.toDouble()).toLong()
        val wait = due - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        return n
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = pace(len)
        b.fill(0, off, off + n)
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
