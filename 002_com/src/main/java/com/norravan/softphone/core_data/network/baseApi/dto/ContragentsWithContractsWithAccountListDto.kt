/*
 * Serializable counterparty record with a nullable name, an active flag and a required list of
 * contracts.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContragentsWithContractsWithAccountListDto(
    val name: String?,
    val contracts: List<ContractDto>,
    val isActive: Boolean
)
