package com.norravan.softphone.core.model.aicc.chat

/** The minted session's root together with its event and thread ids. */
data class AiccSessionReceipt(
    val root: String,
    val eventId: String,
    val threadId: String,
)
