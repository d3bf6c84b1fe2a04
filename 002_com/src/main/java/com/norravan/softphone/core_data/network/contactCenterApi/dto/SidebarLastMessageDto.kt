/*
 * Decodes the last message of a sidebar entry from JSON, mapping snake_case keys onto these
 * properties.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an absent key decodes to null rather than failing.
 */
@Serializable
data class SidebarLastMessageDto(
    @SerialName("message_text") val messageText: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("sender_type") val senderType: String? = null,
)
