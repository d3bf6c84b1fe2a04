/*
 * Request body for a subdialog message: text must be given, and isMarkdown is false unless set.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendSubdialogMessageRequest(
    val text: String,
    @SerialName("is_markdown") val isMarkdown: Boolean = false
)
