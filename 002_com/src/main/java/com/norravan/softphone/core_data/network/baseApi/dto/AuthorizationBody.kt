/*
 * Serializable request body carrying a login; isFromMobileApp defaults to true unless the caller
 * sets it.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizationBody(
    val login: String,
    val isFromMobileApp: Boolean = true
)
