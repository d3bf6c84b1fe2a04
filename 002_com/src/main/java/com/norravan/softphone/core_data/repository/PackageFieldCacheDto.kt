package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Serializable cache format for a package field.
 */
@Serializable
data class PackageFieldCacheDto(
    val label: String,
    val value: String,
    val type: String,
    val sourceType: String = "",
    val priceListId: String? = null,
    val unit: String? = null,
)
