/*
 * Serializable holder for one page of SIM card records, with limit, offset and total count.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetSimCardsResponse(
    val data: List<SimCardDto>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int
)
