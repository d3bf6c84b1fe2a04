/*
 * Status category record decoded with kotlinx.serialization; absent keys fall back to 0 or empty
 * strings.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class StatusCategoryDto(
    val id: Int = 0,
    val name: String = "",
    val self: String = "",
    val colorName: String = "",
    val key: String = ""
)
