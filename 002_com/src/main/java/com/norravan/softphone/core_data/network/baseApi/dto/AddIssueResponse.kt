/*
 * Serializable reply holding an ok flag; result and error default to null when the JSON leaves
 * them out.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddIssueResponse(
    val ok: Boolean,
    val result: String? = null,
    val error: String? = null
)
