/*
 * Serializable page of VpbxNumberDto entries with the same limit, offset and totalCount fields.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetFmcNumbersResponse(
    val data: List<VpbxNumberDto>,
    val limit: Int,
    val offset: Int,
    val totalCount: Int,
)
