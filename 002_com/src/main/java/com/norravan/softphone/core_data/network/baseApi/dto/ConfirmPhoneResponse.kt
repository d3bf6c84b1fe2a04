/*
 * Serializable reply that pairs a success flag with an error text that may be null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPhoneResponse(
    val ok: Boolean,
    val error: String?,
)
