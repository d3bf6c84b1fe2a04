/*
 * Serializable price and subscription name with a nullable nested country, decoded through the
 * country record's own serializer.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class BestSubscriptionItemDto(
    val price: Double,
    val subscriptionName: String,
    val country: BestSubscriptionCountryDto?
)
