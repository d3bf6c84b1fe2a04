/*
 * Pairs an integer contract id with a ContragentDto; both are non-null and have no defaults, so
 * decoding requires each.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class CurrentContractDto(
    val contractId: Int,
    val contragent: ContragentDto,
)
