/*
 * Pairs a price-list entry name with its price as a Double.
 */
package com.norravan.softphone.core.model.lk

data class PriceListItem(
    val name: String,
    val price: Double
)
