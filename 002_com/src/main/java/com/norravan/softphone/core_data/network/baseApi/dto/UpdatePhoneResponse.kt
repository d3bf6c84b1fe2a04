/*
 * Serializable reply holding a Boolean ok flag and an error string that may be null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePhoneResponse(
    val ok: Boolean,
    val error: String?
)
