/*
 * Serializable body pairing a phone number with a numeric confirmation code; both fields are
 * required.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPhoneBody(
    val phone: String,
    val code: Int
)
