/*
 * Serializable model of one message record that maps the JSON's snake_case keys onto Kotlin
 * properties and keeps the timestamp as a raw string.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubdialogMessageDto(
    val id: Long = 0L,
    @SerialName("message_text") val messageText: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("sender_type") val senderType: String? = null,
    @SerialName("message_type") val messageType: String? = null
)
