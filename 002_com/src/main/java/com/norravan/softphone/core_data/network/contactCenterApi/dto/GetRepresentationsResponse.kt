package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to defaults, so a missing ok reads false.
 */
@Serializable
data class GetRepresentationsResponse(
    val ok: Boolean = false,
    val data: List<RepresentationDto>? = null,
)
