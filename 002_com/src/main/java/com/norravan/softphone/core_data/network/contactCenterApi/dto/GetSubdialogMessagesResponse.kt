/*
 * Decoded shape of a subdialog-messages reply: an ok flag, an optional message list and a next_id
 * value.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes, giving false or null.
 */
@Serializable
data class GetSubdialogMessagesResponse(
    val ok: Boolean = false,
    val data: List<SubdialogMessageDto>? = null,
    @SerialName("next_id") val nextId: Long? = null
)
