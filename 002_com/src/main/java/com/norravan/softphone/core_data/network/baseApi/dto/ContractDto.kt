/*
 * Serializable record that nests a list of AccountDto entries under one contract.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractDto(
    val id: Int,
    val number: String,
    @SerialName("is_active") val isActive: Boolean,
    val accounts: List<AccountDto>,
)
