/*
 * Writes bytes to a new temp file with the given suffix, returning its absolute path, or null on
 * failure.
 */
package com.norravan.softphone.kmp.platform

import java.io.File

fun saveTempAudioFile(bytes: ByteArray, suffix: String): String? {
    return try {
        val file = File.createTempFile("matrix-audio-", suffix)
        file.writeBytes(bytes)
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
