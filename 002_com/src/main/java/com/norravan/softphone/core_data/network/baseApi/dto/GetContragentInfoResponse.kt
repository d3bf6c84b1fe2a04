/*
 * Response envelope with an ok flag; result is null when absent.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetContragentInfoResponse(
    val ok: Boolean,
    val result: ContragentInfoDto? = null,
)
