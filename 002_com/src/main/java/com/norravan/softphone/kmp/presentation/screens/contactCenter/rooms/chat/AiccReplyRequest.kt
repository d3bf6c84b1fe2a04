package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** The composer's reply target. */
data class AiccReplyRequest(
    val roomId: String,
    val sessionRootId: String?,
    val eventId: String,
    val serial: Int,
)
