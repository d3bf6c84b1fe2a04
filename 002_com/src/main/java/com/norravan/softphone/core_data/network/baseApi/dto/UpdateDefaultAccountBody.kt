/*
 * Serializable body carrying three required integer ids: account, contract and user.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDefaultAccountBody(
    val accountId: Int,
    val contractId: Int,
    val userId: Int
)
