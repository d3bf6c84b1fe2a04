/*
 * Holds one tag on a shop item, an id paired with its name, decoded by kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ItemTagDto(
    val id: Int,
    val name: String
)
