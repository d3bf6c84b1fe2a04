/*
 * Decodes a resource-update reply through kotlinx.serialization into usage, free and overhead
 * amounts, unit price, coefficient, price, and a validity window kept as raw strings.
 */
package com.norravan.softphone.core_data.network.servicesApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields are nullable but have no defaults, so explicit JSON nulls decode, while an absent key
 * fails unless the Json instance treats missing nullable fields as null.
 */
@Serializable
data class UpdateResourceResponse(
    @SerialName("amount_use") val amountUse: Double?,
    @SerialName("amount_free") val amountFree: Double?,
    @SerialName("amount_overhead") val amountOverhead: Double?,
    @SerialName("price_per_unit") val pricePerUnit: Double?,
    val coefficient: Double?,
    val price: Double?,
    @SerialName("actual_from") val actualFrom: String?,
    @SerialName("actual_to") val actualTo: String?,
)
