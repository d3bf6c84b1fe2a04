/*
 * Turns a remote safety record into text and back. The text holds optional published-at and
 * checked-at header lines, followed by switch lines written by SafetySwitchCodec. Decoding reads
 * the two headers itself, then passes the whole text to SafetySwitchCodec to get the switch
 * values.
 */
package com.norravan.softphone.core.safety

import kotlin.time.Instant

object SafetySignedRemoteCodec {
    fun encode(record: SafetySignedRemoteRecord): String = buildString {
        record.publishedAt?.let { append(PUBLISHED_AT).append('=').append(it).append('\n') }
        record.checkedAtEpochMs?.let { append(CHECKED_AT).append('=').append(it).append('\n') }
        append(SafetySwitchCodec.encode(SafetySwitchRecord(record.values)))
    }

    fun decode(text: String?): SafetySignedRemoteRecord {
        if (text.isNullOrBlank()) return SafetySignedRemoteRecord()
        var publishedAt: String? = null
        var checkedAtEpochMs: Long? = null
        text.lineSequence().forEach { rawLine ->
            val line = rawLine.trim()
            // If a header appears more than once, the last one wins, because each match overwrites
            // the variable.
            if (line.startsWith("$PUBLISHED_AT=")) {
                // An empty value after '=' is stored as null, not as an empty string.
                publishedAt = line.substringAfter('=').trim().takeIf { it.isNotEmpty() }
            }
            if (line.startsWith("$CHECKED_AT=")) {
                // A value that is not a number gives null, not an error.
                checkedAtEpochMs = line.substringAfter('=').trim().toLongOrNull()
            }
        }
        val epochSeconds = publishedAt?.let { value ->
            runCatching { Instant.parse(value).epochSeconds }.getOrNull()
        }
        return SafetySignedRemoteRecord(
            values = SafetySwitchCodec.decode(text).values,
            publishedAt = publishedAt?.takeIf { epochSeconds != null },
            publishedAtEpochSeconds = epochSeconds,
            checkedAtEpochMs = checkedAtEpochMs,
        )
    }

    private const val PUBLISHED_AT = "@published_at"
    private const val CHECKED_AT = "@checked_at"
}
