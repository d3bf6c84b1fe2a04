/*
 * Models an issue record from the base API; every property has a default, so decoding succeeds
 * when fields are absent.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * assignee stays a raw JsonElement defaulting to JsonNull, so any JSON shape decodes there.
 */
@Serializable
data class IssueDto(
    val id: String = "",
    val summary: String = "",
    val status: StatusDto = StatusDto(),
    val assignee: JsonElement = JsonNull,
    val description: String = "",
    val userEmail: String = "",
    val result: String? = null,
    val userContact: String? = null,
    val tags: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val isEditable: Boolean = false
)
