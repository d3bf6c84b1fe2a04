/*
 * Pairs a secret string with a QR code URL as a kotlinx.serialization data class.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class TotpKeyResultDto(
    val secret: String,
    val qrCodeUrl: String
)
