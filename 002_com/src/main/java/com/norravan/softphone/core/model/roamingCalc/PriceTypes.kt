/*
 * Enumerates four price categories, each with a string key.
 */
package com.norravan.softphone.core.model.roamingCalc

enum class PriceTypes(val key: String) {
    DATA("data"),
    INCOMING_CALLS("incoming_calls"),
    OUTGOING_CALLS("outgoing_calls"),
    SMS("sms")
}
