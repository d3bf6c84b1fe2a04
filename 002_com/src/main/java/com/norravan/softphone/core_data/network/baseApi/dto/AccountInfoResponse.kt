/*
 * Wraps an account-info reply as an ok flag plus an RAccountInfo result.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccountInfoResponse(
    val ok: Boolean,
    val result: RAccountInfo
)
