package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Balance and credit are held as strings, not numbers.
 */
@Serializable
data class AccountOptionCacheDto(
    val accountId: Int,
    val balance: String,
    val credit: String,
    val currency: String,
    val isActive: Boolean,
)
