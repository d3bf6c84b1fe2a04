/*
 * Serializable wrapper that holds optional message text; if the JSON has no text key, it decodes
 * to null.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubdialogMessageDataDto(
    val text: String? = null
)
