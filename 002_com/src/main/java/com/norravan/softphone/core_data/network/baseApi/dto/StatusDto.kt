/*
 * Models a status record with a nested category for kotlinx serialization.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, using empty strings.
 */
@Serializable
data class StatusDto(
    val id: String = "",
    val name: String = "",
    val self: String = "",
    val description: String = "",
    val iconUrl: String = "",
    val statusCategory: StatusCategoryDto = StatusCategoryDto()
)
