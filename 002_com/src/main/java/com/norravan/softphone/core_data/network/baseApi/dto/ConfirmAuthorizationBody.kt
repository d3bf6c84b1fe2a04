/*
 * Serializable body holding an optional confirmation code and password, both defaulting to null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmAuthorizationBody(
    val confirmCode: String? = null,
    val password: String? = null,
)
