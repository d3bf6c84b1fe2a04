/*
 * Decodes a representation group and its nested representations; because every property has a
 * default, keys missing from the input decode to id 0 or null.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RepresentationGroupDto(
    val id: Long = 0,
    val name: String? = null,
    @SerialName("operator_id") val operatorId: Long? = null,
    @SerialName("deleted_at") val deletedAt: String? = null,
    val representations: List<RepresentationDto>? = null
)
