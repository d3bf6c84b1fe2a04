package com.norravan.softphone.core.model.sip

/** Sticky "why did the outgoing call fail". */
data class OutgoingCallFailure(
    val reason: Reasons,
    val callId: String?,
)
