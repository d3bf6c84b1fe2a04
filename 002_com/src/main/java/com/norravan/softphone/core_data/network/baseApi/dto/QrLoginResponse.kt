/*
 * QR login reply, where a missing ok decodes to false and a missing field of any other kind
 * decodes to null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class QrLoginResponse(
    val ok: Boolean = false,
    val result: QrLoginResultDto? = null,
    val message: String? = null,
    val error: String? = null
)

@Serializable
data class QrLoginResultDto(
    val status: String? = null
)
