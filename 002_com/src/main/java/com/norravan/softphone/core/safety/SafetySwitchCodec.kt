/*
 * Reads and writes switch settings as "key=flag" lines, with an optional safe-mode line.
 */
package com.norravan.softphone.core.safety

object SafetySwitchCodec {
    fun encode(record: SafetySwitchRecord): String = buildString {
        // Safe mode is written only when it is on, since decoding defaults it to false.
        if (record.safeMode) append(SAFE_MODE_KEY).append("=1\n")
        // Going in entries order gives output in a fixed order. Switches missing from the map get
        // no line.
        SafetySwitch.entries.forEach { switch ->
            record.values[switch]?.let { value ->
                append(switch.key).append('=').append(if (value) '1' else '0').append('\n')
            }
        }
    }

    fun decode(text: String?): SafetySwitchRecord {
        if (text.isNullOrBlank()) return SafetySwitchRecord()
        var safeMode = false
        val values = buildMap {
            text.lineSequence().forEach { rawLine ->
                val line = rawLine.trim()
                val separator = line.indexOf('=')
                // A separator at index 0 or below skips lines that have no '=' or an empty key.
                if (line.isEmpty() || line.startsWith("#") || separator <= 0) return@forEach
                val key = line.substring(0, separator).trim()
                // A line whose flag is not recognised is skipped, so a bad value leaves the switch
                // unset rather than false.
                val value = parseFlag(line.substring(separator + 1)) ?: return@forEach
                if (key == SAFE_MODE_KEY) {
                    safeMode = value
                } else {
                    // Unknown keys are dropped. A repeated key replaces the earlier value.
                    SafetySwitch.byKey(key)?.let { put(it, value) }
                }
            }
        }
        return SafetySwitchRecord(values, safeMode)
    }

    /**
     * Ignores case and surrounding spaces, so " ON " gives true and "2" gives null.
     */
    fun parseFlag(raw: String): Boolean? = when (raw.trim().lowercase()) {
        "1", "true", "yes", "on" -> true
        "0", "false", "no", "off" -> false
        else -> null
    }

    private const val SAFE_MODE_KEY = "@safe_mode"
}
