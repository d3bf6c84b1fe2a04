package com.norravan.softphone.kmp.desktop

import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * An [OutputStream] that buffers bytes and dispatches each complete `\n`-terminated line (the
 * line content, without the terminator, and without a trailing `\r`) to [onLine].
 *
 * If the buffer reaches [MAX_LINE_BYTES] before any newline arrives, the buffered bytes are
 * emitted as a line so memory stays bounded.
 */
internal class LineSinkOutputStream(
    private val onLine: (String) -> Unit,
) : OutputStream() {
    private val buffer = ByteArrayOutputStream(256)

    @Synchronized
    override fun write(b: Int) {
        if (b == NEWLINE.toInt()) {
            emit()
        } else {
            buffer.write(b)
        }
        // Checked after every byte, so a producer that never sends a newline gets a line at
        // exactly 64 KiB.
        if (buffer.size() >= MAX_LINE_BYTES) emit()
    }

    @Synchronized
    override fun write(b: ByteArray, off: Int, len: Int) {
        var start = off
        val end = off + len
        for (i in off until end) {
            if (b[i] == NEWLINE) {
                // When the newline is the first byte since start, this writes nothing and an empty
                // line is emitted.
                buffer.write(b, start, i - start)
                emit()
                start = i + 1
            }
        }
        if (start < end) buffer.write(b, start, end - start)
        // A long write with no newline is appended whole first, so an emitted line can exceed
        // MAX_LINE_BYTES.
        if (buffer.size() >= MAX_LINE_BYTES) emit()
    }

    @Synchronized
    override fun close() {
        if (buffer.size() > 0) emit()
    }

    private fun emit() {
        val line = buffer.toString(Charsets.UTF_8).removeSuffix("\r")
        // Cleared before the callback, so a throwing onLine never sees this line again.
        buffer.reset()
        onLine(line)
    }

    private companion object {
        private const val NEWLINE: Byte = '\n'.code.toByte()

        // Cap on the carry buffer so a producer that never writes a newline cannot grow it unbounded.
        private const val MAX_LINE_BYTES: Int = 64 * 1024
    }
}
