/*
 * Holds one finished recording: its path, its bytes, its MIME type and its duration.
 */
package com.norravan.softphone.kmp.platform

data class RecordedAudio(
    val filePath: String,
    val bytes: ByteArray,
    val mimeType: String,
    val durationMs: Long,
)
