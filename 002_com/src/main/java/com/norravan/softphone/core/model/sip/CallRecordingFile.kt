/*
 * Describes one recording file and exposes a readable size derived from its byte count.
 */
package com.norravan.softphone.core.model.sip

data class CallRecordingFile(
    val path: String,
    val name: String,
    val sizeBytes: Long,
    val timestamp: Long,
    val type: CallRecordingType
) {
    val sizeFormatted: String
        get() {
            val kb = sizeBytes / 1024
            val mb = kb / 1024
            // Integer division truncates, so 1,572,864 bytes shows "1 MB" and 1,000 bytes shows "0
            // KB".
            return if (mb > 0) "$mb MB" else "$kb KB"
        }
}
