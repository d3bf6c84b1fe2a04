/*
 * Serializable cache record pairing a contract id with its cached account options.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

@Serializable
data class ContractOptionCacheDto(
    val contractId: Int,
    val accounts: List<AccountOptionCacheDto>,
)
