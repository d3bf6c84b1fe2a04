/*
 * Describes one subdialog object decoded from contact center API JSON, with nested dialog and
 * last-message objects decoded through their own serializable types.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys still decode: a missing id becomes 0, and the other
 * fields become null.
 */
@Serializable
data class SubdialogDto(
    val id: Long = 0,
    @SerialName("queue_id") val queueId: Long? = null,
    val state: String? = null,
    val status: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    val dialog: SubdialogDialogDto? = null,
    @SerialName("last_message") val lastMessage: SubdialogLastMessageDto? = null,
)
