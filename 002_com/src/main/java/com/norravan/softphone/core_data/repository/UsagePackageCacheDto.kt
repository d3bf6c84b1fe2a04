/*
 * Holds one usage package's cached state as a serializable data class: used and total amounts,
 * allowed cancel and restore actions, prices, fields and optional activation dates.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Because the fields list and the three dates have defaults, kotlinx.serialization treats them as
 * optional, so input that omits those keys still decodes.
 */
@Serializable
data class UsagePackageCacheDto(
    val id: Int,
    val name: String,
    val kind: String,
    val usedAmount: Int,
    val totalAmount: Int,
    val unit: String,
    val period: String,
    val lifecycle: String,
    val canCancel: Boolean,
    val canRestore: Boolean,
    val priceList: List<PriceListItemCacheDto>,
    val fields: List<PackageFieldCacheDto> = emptyList(),
    val activatePastDate: String? = null,
    val activateFutureDate: String? = null,
    val deactivateFutureDate: String? = null,
)
