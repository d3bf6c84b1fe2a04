/*
 * Pairs a call id with a muted flag.
 */
package com.norravan.softphone.core.model.sip

data class SetMuteParam(
    val callId: String,
    val muted: Boolean
)
