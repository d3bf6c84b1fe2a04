/*
 * Holds the decoded reply to an authorization confirmation: success flag, optional error and
 * result.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * Error and result default to null when absent from the JSON.
 */
@Serializable
data class ConfirmAuthorizationResponse(
    val ok: Boolean,
    val error: String? = null,
    val result: ConfirmAuthorizationResultDto? = null
)
