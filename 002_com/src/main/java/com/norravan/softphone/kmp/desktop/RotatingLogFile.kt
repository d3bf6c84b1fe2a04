package com.norravan.softphone.kmp.desktop

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A size-rotating `.log` writer. When [current] reaches [maxBytes], the oldest archive is dropped,
 * the remaining archives are shifted up by one and the current file becomes archive 1, so at most
 * [files] files exist (the current file plus `files - 1` archives).
 *
 * The written size is counted in memory rather than read from disk after each write.
 *
 * The writer never throws: any IO error closes the output stream and the next write reopens it,
 * so a failing disk yields dropped log lines.
 */
internal class RotatingLogFile(
    private val directory: File,
    private val baseName: String = "app-console",
    private val maxBytes: Long = 5_000_000L,
    private val files: Int = 3,
    private val onRotated: () -> Unit = {},
) {
    val current: File get() = directory.resolve("$baseName.log")

    fun archive(index: Int): File = directory.resolve("$baseName.$index.log")

    private var out: FileOutputStream? = null
    private var size: Long = 0L

    @Synchronized
    fun write(bytes: ByteArray) {
        try {
            val stream = out ?: open()
            stream.write(bytes)
            size += bytes.size
            // Rotation follows the write that crosses the cap, so an archive can exceed maxBytes
            // by one write: 4_999_990 plus 100 bytes gives 5_000_090.
            if (size >= maxBytes) rotate()
        } catch (e: IOException) {
            // Drop the write and close the stream; the next call reopens it.
            runCatching { out?.close() }
            // size is left as is; the next open reloads it from the file length.
            out = null
        }
    }

    @Synchronized
    fun close() {
        runCatching { out?.close() }
        out = null
    }

    private fun open(): FileOutputStream {
        directory.mkdirs()
        // An oversized current file is shifted to the archives rather than appended past the cap.
        if (current.length() >= maxBytes) shiftArchives()
        // Create the file owner-only before the first append.
        createOwnerOnly(current)
        // Counting resumes from the existing file length, so appends across restarts still count
        // toward the cap.
        size = current.length()
        return FileOutputStream(current, true).also { out = it }
    }

    private fun rotate() {
        runCatching { out?.close() }
        out = null
        shiftArchives()
        // A hook failure must not break logging.
        runCatching { onRotated() }
    }

    /**
     * Drops the oldest archive, shifts the surviving archives `i.log -> (i+1).log`, and renames
     * the current file to `1.log`. The next [open] creates a fresh current file.
     */
    private fun shiftArchives() {
        archive(files - 1).delete() // drop oldest archive
        // Descending order frees each target before it is renamed into. With files = 3: delete
        // 2.log, move 1.log to 2.log, then current to 1.log.
        for (i in files - 2 downTo 1) {
            val src = archive(i)
            if (src.exists()) src.renameTo(archive(i + 1))
        }
        if (current.exists()) current.renameTo(archive(1))
    }
}
