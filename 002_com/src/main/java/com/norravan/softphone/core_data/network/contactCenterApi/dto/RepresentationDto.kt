/*
 * Holds a contact-center record decoded by kotlinx.serialization, mapping snake_case JSON keys
 * onto properties, with defaults filling absent keys.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The data field stays as a raw JsonElement, so any JSON shape is accepted without parsing.
 */
@Serializable
data class RepresentationDto(
    val id: Long = 0,
    val data: JsonElement? = null,
    val name: String? = null,
    @SerialName("operator_id") val operatorId: Long? = null,
    @SerialName("group_id") val groupId: Long? = null,
    @SerialName("deleted_at") val deletedAt: String? = null
)
