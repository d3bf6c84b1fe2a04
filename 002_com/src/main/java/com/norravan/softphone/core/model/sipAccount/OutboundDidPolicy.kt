/*
 * Maps text keys to outbound DID policies and turns anything it does not recognise into UNKNOWN.
 */
package com.norravan.softphone.core.model.sipAccount

enum class OutboundDidPolicy(val key: String) {
    DID("did"),
    GEO("geo"),
    PRICE("price"),
    CAROUSEL("carousel"),
    UNKNOWN("unknown");

    companion object {
        fun from(value: String?): OutboundDidPolicy {
            if (value.isNullOrBlank()) return UNKNOWN
            // The value is trimmed and compared without case, so " Geo " gives GEO.
            return entries.firstOrNull { it.key.equals(value.trim(), ignoreCase = true) } ?: UNKNOWN
        }
    }
}
