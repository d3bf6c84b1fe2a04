/*
 * Decodes a user info reply; neither field has a default, so both keys must be present.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetUserInfoResponse(
    val ok: Boolean,
    val result: GetUserInfoResult,
)
