/*
 * DID kinds identified by string keys.
 */
package com.norravan.softphone.core.model.telephony

enum class DidTypes(val key: String) {
    LINE(key = "line"),
    VPBX(key = "vpbx"),
    UNKNOWN(key = "unknown"),
    ;

    companion object {
        fun from(type: String): DidTypes {
            // Matching is exact and case-sensitive, so "LINE" yields UNKNOWN.
            return entries.firstOrNull { it.key == type } ?: UNKNOWN
        }
    }
}
