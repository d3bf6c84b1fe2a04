/*
 * Serializes one required email string as an object with a single email field.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationEmailBody(
    val email: String
)
