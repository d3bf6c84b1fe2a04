/*
 * Serializable data class holding a tag's integer id and name; both keys must be present when
 * decoding, as neither has a default.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class TagDto(
    val id: Int,
    val name: String
)
