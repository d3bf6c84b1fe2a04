/*
 * Serializable region record that pairs a numeric id with a name.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegionDto(
    val id: Int,
    val name: String,
)
