/*
 * Carries a phone number and SIP name, with a call id that may be null.
 */
package com.norravan.softphone.core.model.sip

data class PushParam(
    val phoneNumber: String,
    val sipName: String,
    val callId: String?
)
