/*
 * Pairs a secret with a token as a serializable body, and decoding needs both keys because neither
 * has a default.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class TotpActivateBody(
    val secret: String,
    val token: String
)
