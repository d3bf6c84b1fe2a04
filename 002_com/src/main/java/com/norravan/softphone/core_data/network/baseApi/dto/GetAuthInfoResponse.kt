/*
 * Serializable envelope that pairs an ok flag with the auth info result.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetAuthInfoResponse(
    val ok: Boolean,
    val result: GetAuthInfoResult
)
