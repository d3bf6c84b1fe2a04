package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * Adds contractId, and keeps balance and credit as strings.
 */
@Serializable
data class AccountOverviewCacheDto(
    val accountId: Int,
    val contractId: Int,
    val currency: String,
    val balance: String,
    val credit: String,
)
