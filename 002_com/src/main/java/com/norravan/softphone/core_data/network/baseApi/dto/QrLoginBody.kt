/*
 * Request body that carries the token of a QR-code login.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class QrLoginBody(
    val token: String
)
