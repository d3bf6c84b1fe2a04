/*
 * Reply to TOTP activation; ok has no default, so decoding fails without it.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class TotpActivateResponse(
    val ok: Boolean
)
