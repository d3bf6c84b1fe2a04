/*
 * Holds a failed send's text with its reply, edit and chain-root event ids.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

class BackofficeFailedSend(
    val text: String,
    val replyToEventId: String?,
    val editingEventId: String?,
    val chainRootId: String?,
)
