package com.norravan.softphone.core.model.matrix

/** A message that waits for a user's answer. */
data class BackofficeUserWaitingItem(
    val eventId: String,
    val matrixRoomId: String,
    val roomName: String,
    val senderName: String,
    val sentAt: String,
    val text: String,
    val reaction: BackofficeUserWaitingReaction?,
)

/** The reaction term of a waiting message. */
data class BackofficeUserWaitingReaction(
    val term: String?,
    val due: String?,
    val answered: Boolean,
    val overdue: Boolean,
)
