/*
 * Maps integer keys to call-log outcomes.
 */
package com.norravan.softphone.core.model.sip

enum class SipCallLogTypes(val key: Int) {
    SUCCESS(0),
    ABORTED(1),
    MISSED(2),
    DECLINED(3),
    UNKNOWN(10);

    companion object {
        fun from(typeKey: Int): SipCallLogTypes {
            // Keys with no matching entry, such as 4, fall back to UNKNOWN instead of throwing.
            return entries.firstOrNull { it.key == typeKey } ?: UNKNOWN
        }
    }
}
