/*
 * Maps a serialized response to one Boolean, ok; decoding fails when the ok field is absent, since
 * it has no default.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordResponse(
    val ok: Boolean
)
