/*
 * Serializes one integer registration code as an object with a single code field.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationConfirmBody(
    val code: Int,
)
