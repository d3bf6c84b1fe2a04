package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * A request to delete a message, carrying the message id and an optional quote.
 */
data class AiccDeleteRequest(
    val messageId: String,
    val quote: String?,
    /** Whether this request is shown as a hint; false by default. */
    val hint: Boolean = false,
)
