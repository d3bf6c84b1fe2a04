package com.norravan.softphone.kmp.platform

import java.awt.Desktop
import java.io.File

/**
 * Writes video bytes to a temp file and opens it with the system default app.
 * Returns true if the file was written and open was attempted. Desktop only.
 */
fun playVideo(bytes: ByteArray, fileName: String, mimeType: String): Boolean {
    return try {
        val tmpDir = File(System.getProperty("java.io.tmpdir") ?: ".")
        // Keeps only the last path segment, dropping any directories in fileName.
        val baseName = File(fileName).name
        val out = File(tmpDir, "mcn-video-${System.currentTimeMillis()}-$baseName")
        // Writes nothing unless the file's canonical parent is tmpdir itself.
        if (out.canonicalFile.parentFile != tmpDir.canonicalFile) return false
        out.writeBytes(bytes)
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            Desktop.getDesktop().open(out)
            true
        } else {
            false
        }
    } catch (_: Exception) {
        false
    }
}
