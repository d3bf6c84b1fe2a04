package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Cached copy of the detailed balance; every amount is required when decoding.
 */
@Serializable
data class DetailedBalanceCacheDto(
    val refill: Double,
    val bonus: Double,
    val calls: Double,
    val sms: Double,
    val internet: Double,
    val subscriptionFee: Double,
    val other: Double,
    val currentDay: Double,
)
