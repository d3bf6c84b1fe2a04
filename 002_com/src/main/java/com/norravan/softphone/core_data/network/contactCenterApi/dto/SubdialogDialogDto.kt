/*
 * Decodes a subdialog's dialog reference from JSON, reading "platform" under its own name since it
 * has no SerialName.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubdialogDialogDto(
    @SerialName("external_id") val externalId: String? = null,
    val platform: String? = null,
)
