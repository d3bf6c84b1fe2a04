/*
 * Immutable service record combining type, tariff, currency and price level; its data may be null.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.Immutable

@Immutable
data class Service(
    val id: Int,
    val currency: String,
    val serviceType: StatProducts,
    val priceLevel: Int,
    val tariff: Tariff,
    val data: ServiceData?,
)
