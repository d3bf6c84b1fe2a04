/*
 * Kotlinx-serialization model of a sidebar response: an ok flag, optional items, and optional
 * limit, offset and total count.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing a key decodes to false or null instead of failing.
 */
@Serializable
data class GetMySidebarResponse(
    val ok: Boolean = false,
    val data: List<GetMySidebarItemDto>? = null,
    val limit: Int? = null,
    val offset: Int? = null,
    val totalCount: String? = null
)
