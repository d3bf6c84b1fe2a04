package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Private to this file, so only code here can use it.
 */
@Serializable
data class PriceListItemCacheDto(
    val name: String,
    val price: Double
)
