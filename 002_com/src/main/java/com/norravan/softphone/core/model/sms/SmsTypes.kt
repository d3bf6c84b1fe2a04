/*
 * Parses an SMS type by its lowercase key rather than the enum name, and unmatched keys yield
 * UNKNOWN.
 */
package com.norravan.softphone.core.model.sms

enum class SmsTypes(val key: String) {
    A2P("a2p"),
    P2P("p2p"),
    UNKNOWN("unknown");

    companion object {
        fun from(smsType: String): SmsTypes {
            return entries.firstOrNull { it.key == smsType } ?: UNKNOWN
        }
    }
}
