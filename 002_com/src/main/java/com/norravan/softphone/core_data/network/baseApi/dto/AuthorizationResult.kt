/*
 * Authorization details for kotlinx.serialization; twoFa falls back to null when its field is
 * absent.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizationResult(
    val authMethod: String,
    val type: String,
    val uid: String,
    val twoFa: TwoFa? = null
)
