/*
 * Holds a decoded reply: a success flag, an optional SubdialogDto list, and limit, offset and
 * total count values.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when keys are absent; a missing ok reads as false and other fields
 * stay null.
 */
@Serializable
data class GetSubdialogsResponse (
    val ok: Boolean = false,
    val data : List<SubdialogDto>? = null,
    val limit: Int? = null,
    val offset: Int? = null,
    val totalCount: Int? = null,
)
