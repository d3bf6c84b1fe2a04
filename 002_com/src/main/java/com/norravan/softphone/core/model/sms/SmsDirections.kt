/*
 * Parses direction key strings into constants, giving UNKNOWN for any key that does not match.
 */
package com.norravan.softphone.core.model.sms

enum class SmsDirections(val key: String) {
    OUTGOING("outgoing"), INCOMING("incoming"), UNKNOWN("unknown");

    companion object {
        /**
         * The key match is exact, so "Incoming" yields UNKNOWN.
         */
        fun from(directionKey: String): SmsDirections =
            entries.firstOrNull { it.key == directionKey } ?: UNKNOWN
    }
}
