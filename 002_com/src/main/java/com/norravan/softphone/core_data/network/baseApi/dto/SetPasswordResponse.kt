/*
 * Serializable holder with one required Boolean, ok, the same shape as SetOrgTypeResponse.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetPasswordResponse(
    val ok: Boolean
)
