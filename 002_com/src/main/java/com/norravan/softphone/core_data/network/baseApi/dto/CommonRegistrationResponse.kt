/*
 * Serializable registration response; result and error default to null when their keys are absent.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommonRegistrationResponse(
    val ok: Boolean,
    val result: CommonRegistrationResult? = null,
    val error: String? = null
)
