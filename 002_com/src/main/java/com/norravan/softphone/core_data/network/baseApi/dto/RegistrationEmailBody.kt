package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * Serializes to a single "email" key, and the value is not validated here.
 */
@Serializable
internal data class RegistrationEmailBody(
    val email: String
)
