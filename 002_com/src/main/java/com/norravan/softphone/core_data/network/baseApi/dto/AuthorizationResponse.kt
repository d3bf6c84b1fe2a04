/*
 * Decoded authorization reply: an ok flag, plus result and error, each null when the payload omits
 * them.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizationResponse(
    val ok: Boolean,
    val result: AuthorizationResult? = null,
    val error: String? = null
)
