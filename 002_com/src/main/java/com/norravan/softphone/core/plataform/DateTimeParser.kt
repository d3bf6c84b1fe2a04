package com.norravan.softphone.core.plataform

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DateTimeParser {
    /** Parses [dateString] as GMT; falls back to the current time when it can't be parsed. */
    fun parse(dateString: String, pattern: String): Long {
        return try {
            // Locale.US keeps month and day names in English whatever the device locale. The GMT
            // zone lets patterns without an offset still resolve to an instant.
            val formatter = DateTimeFormatter.ofPattern(pattern, Locale.US).withZone(ZoneId.of("GMT"))
            val accessor = formatter.parse(dateString)
            Instant.from(accessor).toEpochMilli()
        } catch (e: Exception) {
            // Any failure, including a bad pattern, returns the current time instead of throwing.
            System.currentTimeMillis()
        }
    }

    /**
     * Formats a timestamp into a human-readable date/time string,
     * using an optional timezone ID (e.g., "America/Sao_Paulo"),
     * defaulting to the system timezone.
     */
    fun format(timestamp: Long, pattern: String, timezone: String? = null): String {
        return try {
            // A null timezone uses the device zone. An unknown ID throws, so the result becomes
            // "Error".
            val zone = timezone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()

            DateTimeFormatter.ofPattern(pattern, Locale.US)
                .withZone(zone)
                .format(Instant.ofEpochMilli(timestamp))
        } catch (e: Exception) {
            "Error"
        }
    }

    /** Offset of the system timezone from UTC, in minutes. */
    fun getCurrentTimezoneOffset(): Int {
        val zone = ZoneId.systemDefault()
        val offsetSeconds = ZonedDateTime.now(zone).offset.totalSeconds
        // Integer division truncates toward zero, so -10800 s gives -180 min.
        return offsetSeconds / 60
    }
}
