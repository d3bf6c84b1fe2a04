package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Serializable DTO for caching a payment method.
 */
@Serializable
data class PaymentMethodCacheDto(
    val id: Int,
    val name: String,
    val iconBase64: String
)
