package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The dialog a sidebar item belongs to; missing keys become null.
 */
@Serializable
data class SidebarDialogDto(
    val platform: String? = null,
    @SerialName("created_ts") val createdTs: String? = null,
)
