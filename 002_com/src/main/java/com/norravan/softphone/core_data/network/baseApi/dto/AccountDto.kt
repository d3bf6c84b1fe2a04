/*
 * Describes one account as decoded from JSON by kotlinx.serialization: its number, money fields
 * and four status flags.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Balance, credit and currency accept null, while the four flags have no defaults.
 */
@Serializable
data class AccountDto(
    val number: Int,
    val balance: Double?,
    val credit: Double?,
    val currency: String?,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("is_blocked") val isBlocked: Boolean,
    @SerialName("is_disabled") val isDisabled: Boolean,
    @SerialName("is_finance_block") val isFinanceBlock: Boolean
)
