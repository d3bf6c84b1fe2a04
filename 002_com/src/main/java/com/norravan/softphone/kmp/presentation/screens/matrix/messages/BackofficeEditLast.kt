package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType

/**
 * Any other type is never editable, so lastEditableBackofficeMessage passes over it to an earlier
 * message.
 */
private val EDITABLE_TYPES: Set<MessageType> = setOf(MessageType.TEXT, MessageType.NOTICE)

/**
 * Own, already-sent text or notice messages without a transcription are editable.
 * A blank [ownUserId] never matches.
 */
fun canEditBackofficeMessage(message: MatrixMessage, ownUserId: String): Boolean =
    ownUserId.isNotBlank() &&
        message.senderId == ownUserId &&
        message.type in EDITABLE_TYPES &&
        !message.id.startsWith("local_") &&
        backofficeExtrasOf(message)?.transcription == null

/** The most recent editable message, or null when there is none. */
fun lastEditableBackofficeMessage(messages: List<MatrixMessage>, ownUserId: String): MatrixMessage? =
    messages.lastOrNull { canEditBackofficeMessage(it, ownUserId) }
