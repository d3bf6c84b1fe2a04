/*
 * Serializable summary of a last message, mapping snake_case JSON keys onto Kotlin properties.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubdialogLastMessageDto(
    @SerialName("message_data") val messageData : SubdialogMessageDataDto? = null,
    @SerialName("sender_type" ) val senderType  : String? = null,
    @SerialName("created_at"  ) val createdAt   : String? = null
)
