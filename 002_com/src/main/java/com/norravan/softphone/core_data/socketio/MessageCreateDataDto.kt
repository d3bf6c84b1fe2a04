/*
 * Models a JSON payload via kotlinx.serialization, mapping snake_case keys onto nullable fields
 * with nested message data and subdialog objects.
 */
package com.norravan.softphone.core_data.socketio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the JSON decode without error.
 */
@Serializable
data class MessageCreateDataDto(
    val id: Long? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("sender_type") val senderType: String? = null,
    @SerialName("message_data") val messageData: MessageDataDto? = null,
    val subdialog: SubdialogDto? = null
)
