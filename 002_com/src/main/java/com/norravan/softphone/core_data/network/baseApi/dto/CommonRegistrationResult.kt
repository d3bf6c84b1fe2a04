/*
 * Serializable result nested in CommonRegistrationResponse, holding only a step string.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommonRegistrationResult(
    val step: String
)
