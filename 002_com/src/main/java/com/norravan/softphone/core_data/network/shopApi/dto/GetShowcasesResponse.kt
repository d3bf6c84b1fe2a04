/*
 * Models a shop API showcase reply decoded by kotlinx.serialization.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default or is nullable, so decoding fails if one is absent.
 */
@Serializable
data class GetShowcasesResponse(
    val countryId: Int,
    val currency: String,
    val link: String,
    val name: String
)
