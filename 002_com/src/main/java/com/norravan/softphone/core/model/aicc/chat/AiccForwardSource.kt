package com.norravan.softphone.core.model.aicc.chat

/**
 * Forward-origin metadata carried by every AICC forward — text, media
 * and struct cards alike. It is written under the namespaced
 * `com.backoffice.forwarded` content key, from which the origin chip
 * ("↪ Forwarded from {senderName}") is rendered.
 */
data class AiccForwardSource(
    /** Original sender's Matrix user id. */
    val senderId: String,
    /** Original sender's display name at forward time. */
    val senderName: String,
    /** Room the content is forwarded from. */
    val roomId: String,
    /** Resolved name of the origin room, when known at forward time. */
    val roomName: String?,
    /** Original event id of the forwarded content. */
    val eventId: String
)
