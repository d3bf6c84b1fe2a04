package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Cached price list row: a name and its price.
 */
@Serializable
data class PriceListItemCacheDto(
    val name: String,
    val price: Double
)
