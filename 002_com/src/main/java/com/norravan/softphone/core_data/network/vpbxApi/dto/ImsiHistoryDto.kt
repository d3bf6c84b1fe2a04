/*
 * Serializable change-history entry: supportEmail alone may be null, and changeDate stays a raw
 * string.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ImsiHistoryDto(
    val userEmail: String,
    val changeDate: String,
    val supportEmail: String?,
    val simCardSettingsChangeLogId: Int
)
