/*
 * Decodes an issues reply; missing keys default to false, an empty issue list and a null error.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetIssuesResponse(
    val ok: Boolean = false,
    val result: List<IssueDto> = emptyList(),
    val error: String? = null,
)
