/*
 * Serializable message fields; each stays null when its key is absent, and JSON key "is_inline"
 * fills isInline.
 */
package com.norravan.softphone.core_data.socketio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageDataDto(
    val text: String? = null,
    val type: String? = null,
    @SerialName("is_inline") val isInline: Boolean? = null
)
