/*
 * Maps usage-type key strings to constants, with UNKNOWN as the fallback.
 */
package com.norravan.softphone.core.model.sipAccount

enum class UsageTypes(val key: String) {
    REGULAR("regular"), MOBILE("mobile"), WEB("webrtc"), UNKNOWN("unknown");

    companion object {
        /**
         * The key match is exact and case-sensitive, so "webrtc" gives WEB but "WebRTC" gives
         * UNKNOWN.
         */
        fun from(usageType: String): UsageTypes =
            UsageTypes.entries.firstOrNull { it.key == usageType } ?: UNKNOWN
    }
}
