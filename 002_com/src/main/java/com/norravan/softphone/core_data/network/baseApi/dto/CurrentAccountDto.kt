/*
 * Serializable account snapshot in which balance, currency and credit are nullable strings and
 * accountId is required.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class CurrentAccountDto(
    val accountId: Int,
    val balance: String?,
    val currency: String?,
    val credit: String?
)
